package zj.health.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanrelor.resource.R;

import java.util.List;

/**
 * Abstract implement of increased fragment with pull refresh function
 * <p>
 * Loads the next page when the list is scrolled to its end
 *
 * @param <V> Item type of list
 */
public abstract class PagedPullItemFragment<V> extends ItemPullListFragment<List<V>, V>
        implements AbsListView.OnScrollListener {

    private ResourceLoadingIndicator indicator;

    private boolean loadingMore;


    @Override
    protected void setupListView(Activity activity, ListView listView) {
        super.setupListView(activity, listView);
        if (indicator != null) {
            // Whether kept or new, the indicator starts hidden; onScroll shows it once paging
            // applies.
            indicator.attachToShown(getDataAdapter(), false);
        } else {
            indicator = new ResourceLoadingIndicator(activity, getRequestId());
            indicator.attachToShown(getDataAdapter(), false);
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
        // Pending pull refreshes block paging too, so a next-page result cannot be appended and
        // then cleared.
        if (hasActivity() && !isDataEmpty() && requestListener != null
                && !loadingMore && !refreshing) {
            // The first qualifying scroll shows the indicator, and a later one loads. With 20
            // items and no header rows, loading starts once position 20 is visible.
            if (data.size() >= 20 && !requestListener.isLastPage()) {
                if (!indicator.isShown()) {
                    indicator.setShown(!requestListener.isLastPage());
                } else {
                    ListView listView = pullList.getRefreshableView();
                    if (pullList != null
                            && listView.getLastVisiblePosition() >= data
                            .size()) {
                        loadMore();
                    }
                }
            }
        }
    }

    /**
     * Load more data while listview scroll to the bottom
     */
    protected void loadMore() {
        requestData(false);
    }

    /**
     * Marks that a page request is in progress; cleared in
     * {@link #onMessage(android.os.Message)}
     */
    @Override
    public void onLoadStart() {
        loadingMore = true;
    }

    /**
     * Clears the loading flag and shows the indicator while more pages remain
     *
     * @param msg message get from parent
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        loadingMore = false;
        // The indicator stays visible while more pages remain.
        indicator.setShown(!requestListener.isLastPage());
    }

    @Override
    public int getRequestId() {
        // The id doubles as the text resource passed to ResourceLoadingIndicator.
        return R.string.list_end_load_text;
    }
}
