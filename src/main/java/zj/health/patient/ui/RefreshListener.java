/*
 * Starts a first-page request when an ItemListRefreshFragment is pulled. The refreshing flag,
 * cleared in the fragment's stopRefreshing, ignores further pulls while that request is pending.
 */
package zj.health.patient.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
    final ItemListRefreshFragment fragment;

    RefreshListener(ItemListRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.refreshing) {
            fragment.refreshing = true;
            fragment.requestListener.requestFirstPage();
        }

    }
}
