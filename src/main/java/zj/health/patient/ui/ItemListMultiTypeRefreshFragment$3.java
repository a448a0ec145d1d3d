package zj.health.patient.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ItemListMultiTypeRefreshFragment$3 implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ItemListMultiTypeRefreshFragment fragment;

    ItemListMultiTypeRefreshFragment$3(ItemListMultiTypeRefreshFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignore further pulls until the running refresh has finished
        if (!fragment.refreshing) {
            // Cleared again by stopPullRefresh, which onMessage calls on each response.
            // pagerListener must already exist when a pull arrives.
            fragment.refreshing = true;
            fragment.pagerListener.requestFirstPage();
        }
    }
    
}
