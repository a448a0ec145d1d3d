/*
 * Adds scroll-driven paging to a list fragment. Once the list holds at least 20 items and the
 * pager listener reports more pages, one scroll shows the loading indicator. A later scroll that
 * reaches past the last item calls loadData. onLoadStart and onMessage set and clear loadingMore
 * around each load, so scrolling during a load requests nothing.
 */
package zj.health.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanrelor.resource.R;

import java.util.List;

public abstract class PagedItemFragment<V> extends ItemListFragment<List<V>, V>
        implements AbsListView.OnScrollListener {
    private ResourceLoadingIndicator indicator;

    private boolean loadingMore;

    @Override
    protected void setupListView(Activity activity, ListView listView) {
        super.setupListView(activity, listView);
        // An indicator kept from an earlier view is attached again, hidden; only the first setup
        // builds one from getRequestId().
        if (indicator != null) {
            indicator.attachToShown(getHeaderAdapter(), false);
        } else {
            indicator = new ResourceLoadingIndicator(activity, getRequestId());
            indicator.attachTo(getHeaderAdapter());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // No paging while detached, empty, without a listener, or while loadingMore is set by
        // onLoadStart and cleared by onMessage.
        if (hasActivity() && !isDataEmpty() && pagerListener != null
                && !loadingMore) {
            if (items.size() >= 20 && !pagerListener.isLastPage()) {
                if (!indicator.isShown()) {
                    // The first qualifying scroll only reveals the indicator; a load needs a later
                    // scroll while it is shown.
                    indicator.setShown(!pagerListener.isLastPage());
                } else {
                    if (listView != null) {
                        // With 20 items, the rows run from 0 to 19, so a last visible position of
                        // 20 or more means the list is scrolled past them.
                        if (listView.getLastVisiblePosition() >= items.size()) {
                           loadMore();
                        }
                    }
                }
            }
        }
    }

    private void loadMore() {
        loadData();
    }

    @Override
    public void onLoadStart() {
        loadingMore = true;
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        loadingMore = false;
        // This runs after super, so the indicator matches isLastPage for the finished request and
        // stays hidden once no pages remain.
        indicator.setShown(!pagerListener.isLastPage());
    }

    @Override
    public int getRequestId() {
        return R.string.list_end_load_text;
    }
}
