/*
 * Handles a pull on an ItemPullListFragment: it stamps the last-updated label, then sets
 * refreshing so the next result clears the rows instead of appending.
 */
package zj.health.patient.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
    final ItemPullListFragment fragment;

    PullRefreshListener(ItemPullListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.updateRefreshTime();
        fragment.refreshing = true;
        if (ItemPullListFragment.debug) {
            Log.d("ItemPullListFragment", "onRefresh start request");
        }
        // Needs requestListener to be set already; onActivityCreated assigns it.
        fragment.requestListener.requestFirstPage();

    }
}
