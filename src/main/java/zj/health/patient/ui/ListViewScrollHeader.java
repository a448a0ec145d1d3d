package zj.health.patient.ui;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Support for auto load data list when scroll to the top of ListView
 */
public class ListViewScrollHeader implements AbsListView.OnScrollListener {

    private ListPagerRequestListener listener;

    private ResourceLoadingIndicator indicator;

    private BaseAdapter adapter;

    public ListViewScrollHeader(ListPagerRequestListener listener, ResourceLoadingIndicator indicator) {
        this.listener = listener;
        this.indicator = indicator;
        // The indicator may have no adapter yet; onScroll retries the lookup.
        if (this.indicator.getAdapter() != null) {
            adapter = this.indicator.getAdapter().getInnerAdapter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // While the indicator is shown, a request is already pending and scrolling is ignored.
        if (!indicator.isShown()) {
            // if adapter is null retrieve it to make sure adapter not null
            if (adapter == null) {
                // the indicator may not have had an adapter when constructed
                if (indicator.getAdapter() == null) {
                    return;
                }
                adapter = indicator.getAdapter().getInnerAdapter();
            }
            if (adapter == null) {
                return;
            }
            // fewer than 20 items means there is no further page
            if (adapter.getCount() >= 20 && !listener.isLastPage() &&
                    view.getFirstVisiblePosition() == 0) {// scrolled to the top
                // Shown before the request, so further scroll events cannot send a duplicate
                // next-page request.
                indicator.setShown(true);
                listener.requestNextPage();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
