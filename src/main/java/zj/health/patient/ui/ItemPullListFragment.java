package zj.health.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.util.List;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * Implement of the common item fragment with pull refresh function
 * <p>
 * Shows the list while data is not empty, otherwise the empty view
 *
 * @param <E> The extend class of list
 * @param <V> Class model of item use in listview
 */
public abstract class ItemPullListFragment<E extends List<V>, V> extends
        DialogFragment implements OnLoadingDialogListener<E> {
    /**
     * Unused in the shown code; log calls in PullRefreshListener pass the same literal tag.
     */
    private static final String LOG_TAG = "ItemPullListFragment";

    /**
     * Read by PullRefreshListener to decide whether to log refresh starts.
     */
    static final boolean debug = AppConfig.debugEnabled;

    /**
     * @return request id
     */
    @Override
    public abstract int getRequestId();

    /**
     * Method help you to create data
     */
    protected abstract E createData();

    /**
     * Create the listener that requests pages
     *
     * @return request listener for data
     */
    protected abstract ListPagerRequestListener createRequestListener();

    /**
     * Build an adapter in refresh fragment
     *
     * @param datas
     * @return a adapter, Can not be null
     */
    protected abstract FactoryAdapter<V> buildAdapter(List<V> datas);


    protected ListPagerRequestListener requestListener;

    protected PullToRefreshListView pullList;

    protected ProgressBar progress;

    protected TextView emptyView;

    protected boolean contentShown;

    /**
     * True while a pull-to-refresh request is pending
     */
    protected boolean refreshing;

    protected E data;

    /**
     * createData runs only while data is null. A null result fails here instead of later, in
     * buildAdapter or a list call.
     */
    private void ensureData() {
        if (data == null) {
            data = createData();
            if (data == null)
                throw new NullPointerException("createListData can not return  null");
        }
    }

    public ListPagerRequestListener getRequestListener() {
        return requestListener;
    }

    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an empty list triggers a request: a new request listener asks for the first page. A
        // list that already holds rows keeps its listener, or gets one for later pulls and pages.
        if (isDataEmpty()) {
            requestListener = createRequestListener();
            requestData(true);
        } else if (requestListener == null) {
            requestListener = createRequestListener();
        }
    }

    /**
     * Left empty: view state changes only through onResult and onMessage.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onMessage(Message msg) {
        // Stops the refresh and installs the empty view on every message. The list or empty state
        // is applied only when msg.what differs from 200.
        stopRefreshing();
        setEmptyView();
        if (msg.what != 200) {
            if (!data.isEmpty()) {
                notifyAdapterChanged();
            } else {
                setLoading(true);
            }
            // On that path onResult may not run, so the pull flag is cleared here instead.
            refreshing = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_refresh, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next setLoadingState on a new view is applied instead of skipped.
        contentShown = false;
        progress = null;
        emptyView = null;
        pullList = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before setupListView because getListView and createAdapter read pullList.
        pullList = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        pullList.setOnItemClickListener(new ItemClickListener(this));
        pullList.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));
        progress = (ProgressBar) view.findViewById(R.id.pull_loading);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        // Runs after the progress and empty views are found, so overrides can use them.
        setupListView(getActivity(), getListView());

        pullList.setShowIndicator(false);

        pullList.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Subclass can override this method to setup list view before it's add adapter
     *
     * <p></p>
     * Please call super.setupListView before using data
     *
     * @param activity
     * @param listView
     */
    protected void setupListView(Activity activity, ListView listView) {
        // Must precede createAdapter, which passes data to buildAdapter.
        ensureData();
        listView.setAdapter(createAdapter());
    }

    /**
     * Called by PullRefreshListener before each pull-triggered first-page request.
     */
    final void updateRefreshTime() {
        final long now = System.currentTimeMillis();
        final String label = DateUtils.formatDateTime(getActivity(), now,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onResult(E result) {
        if (data != null) {
            // A pull refresh replaces the list, while a page load appends. For example, 20 items
            // plus a 20-item page gives 40, but after a pull refresh only the new 20 remain.
            if (refreshing) {
                refreshing = false;
                data.clear();
            }
            data.addAll(result);
        }
        showList();
        notifyAdapterChanged();
    }

    /**
     * Runs on every message; emptyView is handed to pullList only while getEmptyView() returns null.
     */
    private void setEmptyView() {
        if (pullList != null) {
            View v = pullList.getEmptyView();
            if (v == null)
                pullList.setEmptyView(emptyView);
        }
    }

    /**
     *
     * Create an adapter for current fragment, if you want to use adapter in activity
     * you can override this method to get a specified adapter
     *
     * <p>
     *
     * But you'd better override {@link #getDataAdapter} and {@link #getListView}
     * if you means to do more works in current fragment.
     *
     * <p>
     *
     * @return adapter
     */
    protected HeaderFooterListAdapter<FactoryAdapter<V>> createAdapter() {
        FactoryAdapter<V> factory = buildAdapter(data);
        // Fails fast instead of installing a null adapter.
        if (factory == null) {
            throw new NullPointerException("adapter can not null");
        }

        // Wrapping uses getListView, so pullList must already be set.
        HeaderFooterListAdapter<FactoryAdapter<V>> adapter = new HeaderFooterListAdapter<FactoryAdapter<V>>(
                getListView(), factory);

        return adapter;
    }

    /**
     * Set whether the content is shown
     *
     * @param finish
     * @return Return current fragment, this method help you to chain call
     */
    public ItemPullListFragment<E, V> setLoading(boolean finish) {
        return setLoadingState(finish, true);
    }

    /**
     * Show list content
     */
    protected void showList() {
        // Fades in only while resumed.
        setLoadingState(true, isResumed());
    }

    /**
     * Set whether the content is shown, and whether the content view is shown
     * with or without an animation
     *
     * @param shown
     * @param animate
     * @return Return current fragment, this method help you to chain call
     */
    public ItemPullListFragment<E, V> setLoadingState(boolean shown, boolean animate) {
        if (!hasActivity())
            return this;
        // Even without a state change, the list or empty view is re-chosen. With contentShown true and
        // data going from 0 to 5 items, the empty view hides and the list shows, without
        // animation.
        if (shown == contentShown) {
            if (shown) {
                if (data.isEmpty()) {
                    hideView(pullList).showView(emptyView);
                } else {
                    hideView(emptyView).showView(pullList);
                }
            }
            return this;
        }
        contentShown = shown;
        if (shown) {
            if (!data.isEmpty()) {
                hideView(progress).hideView(emptyView)
                        .animateView(pullList, animate).showView(pullList);
            } else {
                hideView(progress).hideView(pullList)
                        .animateView(emptyView, animate).showView(emptyView);
            }
        } else {
            hideView(pullList).hideView(emptyView)
                    .animateView(progress, animate).showView(progress);
        }
        return this;
    }

    /**
     * @param view
     * @return Return current fragment, this method help you to chain call
     */
    private ItemPullListFragment<E, V> hideView(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * @param view
     * @return Return current fragment, this method help you to chain call
     */
    private ItemPullListFragment<E, V> showView(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * @param view
     * @param animate
     * @return Return current fragment, this method help you to chain call
     */
    private ItemPullListFragment<E, V> animateView(final View view, final boolean animate) {
        if (view != null) {
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        }
        return this;
    }

    /**
     * Get the ListView in current fragment activity
     *
     * @return listview
     */
    public ListView getListView() {
        return pullList.getRefreshableView();
    }

    /**
     * Get current activity list adapter, This method help subclass retrive adapter
     * <p>
     * if data changed you must be correspond update adapter
     * <p>
     * if you override {@link #createAdapter()} method this method will return wrong adapter
     *
     * @return extend FactoryAdapter
     * @see #notifyAdapterChanged()
     * @see #setListAdapter(ListAdapter)
     */
    protected HeaderFooterListAdapter<FactoryAdapter<V>> getDataAdapter() {
        // Handles both a plain adapter and one wrapped in HeaderViewListAdapter. Returns null once
        // the view is destroyed.
        HeaderFooterListAdapter<FactoryAdapter<V>> adapter = null;
        if (pullList != null) {
            ListAdapter cadapter = pullList
                    .getRefreshableView().getAdapter();
            if (cadapter instanceof HeaderViewListAdapter) {
                adapter = (HeaderFooterListAdapter<FactoryAdapter<V>>) ((HeaderViewListAdapter) cadapter)
                        .getWrappedAdapter();
            } else {
                adapter = (HeaderFooterListAdapter<FactoryAdapter<V>>) cadapter;
            }
        }

        return adapter;
    }

    /**
     * Signal list view to update content, if you write a subclass override this method for data adapter you can invoke
     * this method to signal list view update information
     *
     * @return Return current fragment, this method help you to chain call
     */
    public ItemPullListFragment<E, V> notifyAdapterChanged() {
        HeaderFooterListAdapter<FactoryAdapter<V>> adapter = getDataAdapter();

        if (adapter != null) {
            // The inner FactoryAdapter is notified, not the header/footer wrapper.
            FactoryAdapter<V> factory = adapter.getInnerAdapter();
            if (factory != null) {
                factory.notifyDataSetChanged();
            }
        }

        return this;
    }

    /**
     * Set data list adapter
     *
     * @param adapter
     * @return Return current fragment, this method help you to chain call
     */
    protected ItemPullListFragment<E, V> setListAdapter(ListAdapter adapter) {
        if (pullList != null) {
            pullList.setAdapter(adapter);
        }
        return this;
    }

    protected void refresh() {
        requestData(true);
    }

    /**
     * True requests the first page from server, false requests the next page
     *
     * @param firstPage True if request first page, false if request next page
     */
    protected void requestData(boolean firstPage) {

        // Only the first page starts the refresh display; next pages load without it.
        if (firstPage) {
            startRefreshing();
            requestListener.requestFirstPage();
        } else
            requestListener.requestNextPage();
    }

    protected void startRefreshing() {
        if (pullList != null) {
            pullList.setRefreshing();
        }
    }

    protected void stopRefreshing() {
        if (pullList != null) {
            pullList.onRefreshComplete();
        }

    }

    /**
     * Set the empty text
     *
     * @param text
     * @return Return current fragment, this method help you to chain call
     */
    protected ItemPullListFragment<E, V> setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
        return this;
    }

    /**
     * Set the empty text
     *
     * @param res
     * @return Return current fragment, this method help you to chain call
     */
    protected ItemPullListFragment<E, V> setEmptyTextRes(int res) {
        if (emptyView != null) {
            emptyView.setText(res);
        }
        return this;
    }

    /**
     * If an item has been click, you can override this method do some work
     *
     * @param view
     * @param clickView
     * @param position
     * @param id
     */
    public void onItemClick(ListView view, View clickView, int position, long id) {

    }


    public boolean onItemLongClick(ListView parent, View view, int position, long id) {

        return false;
    }

}
