package zj.health.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.util.List;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * List fragment with pull-to-refresh that shows a loading spinner until its data is loaded.
 *
 * @param <E> list type
 * @param <V> item type
 */
public abstract class ItemListRefreshFragment<E extends List<V>, V> extends DialogFragment implements OnLoadingDialogListener {

    /**
     * Argument key read by isForceRefresh. refresh() sets it to true, and loadMore() passes no
     * bundle, which means the next page is requested.
     */
    private static final String forceRefreshKey = "forceRefresh";

    /**
     * List data for adapter
     */
    protected E data;

    protected ListPagerRequestListener requestListener;


    protected ProgressBar loadingProgress;

    protected TextView emptyView;

    /**
     * True while the list content, rather than the progress, is shown
     */
    protected boolean contentShown;

    protected boolean refreshing;

    protected PullToRefreshListView pullRefreshList;

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object object) {
        // The cast is erased to List, so a non-List object throws ClassCastException here. A List
        // holding other element types passes unchecked.
        setData((E) object);
    }

    /**
     * Null arguments or a missing key both count as false, which selects the next-page path in
     * requestData.
     */
    static protected boolean isForceRefresh(Bundle arguments) {
        return arguments != null
                && arguments.getBoolean(forceRefreshKey, false);
    }

    /**
     * createData runs only while data is null. The list outlives onDestroyView, so a recreated
     * view reuses the same instance.
     */
    private void ensureData() {
        if (data == null) {
            data = createData();
        }
    }

    public ListPagerRequestListener getRequestListener() {
        return requestListener;
    }

    /**
     * A null list counts as empty, so this is safe before ensureData has run.
     */
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an empty list triggers a first-page request. The request listener is created here
        // and nowhere else.
        if (!isDataEmpty()) {
            // data already present, show it without animation
            setLoadingState(true, false);
        } else {
            requestListener = createRequestListener();
            requestListener.requestFirstPage();
        }
    }

    @Override
    public void onLoadStart() {
        // Switches back to the progress spinner, hiding the list and empty view with a fade.
        setLoading(false);
    }

    @Override
    public void onMessage(Message msg) {
        stopRefreshing();
        // Refresh is stopped on every message. Only when msg.what differs from 200 does a
        // non-empty list redraw, or an empty one leave the spinner.
        if (msg.what != 200) {
            if (!data.isEmpty()) {
                notifyAdapterChanged();
            } else {
                setLoading(true);
            }
        }
        updateEmptyView();
    }
    /**
     * stop refresh animation if it has started
     */
    protected void stopRefreshing() {
        // pullRefreshList is null once the view is destroyed; a late message still ends the
        // refresh, so a pull on the next view starts one.
        refreshing = false;
        if (pullRefreshList != null) {
            pullRefreshList.onRefreshComplete();
        }
    }

    /**
     * @return request id
     */
    @Override
    public abstract int getRequestId();

    protected abstract E createData();

    protected abstract ListPagerRequestListener createRequestListener();

    /**
     * Build an adapter in refresh fragment
     * 
     * @param datas
     * @return a adapter
     */
    protected abstract FactoryAdapter<V> buildAdapter(List<V> datas);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must provide pull_refresh_list, pull_loading and android.R.id.empty, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.layout_fragment_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned first because getListView and the adapter helpers all read pullRefreshList.
        pullRefreshList = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        pullRefreshList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The parent is cast to ListView so subclasses get the typed overridable
                        // callback.
                        ItemListRefreshFragment.this.onItemClick((ListView) parent, view, position, id);
                    }
                });

        pullRefreshList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                return ItemListRefreshFragment.this.onItemLongClick((ListView) parent, view, position, id);
            }
        });

        pullRefreshList
                .setOnRefreshListener(new RefreshListener(this));

        loadingProgress = (ProgressBar) view.findViewById(R.id.pull_loading);
        emptyView = (TextView) view.findViewById(android.R.id.empty);

        // Runs after every view lookup, so subclass overrides of setupListView may use them.
        setupListView(getActivity(), getListView());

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
        // Must precede the adapter, since buildAdapter receives data. setData later refills this
        // same list with clear and addAll rather than replacing it.
        ensureData();
        listView.setAdapter(getDataAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the first setLoadingState on a recreated view is not skipped as unchanged.
        // The null views turn guarded helpers into no-ops.
        contentShown = false;
        emptyView = null;
        loadingProgress = null;
        pullRefreshList = null;
    }

    public void refresh() {
        Bundle arguments = new Bundle();
        arguments.putBoolean(forceRefreshKey, true);
        requestData(arguments);
    }

    public void loadMore() {
        requestData((Bundle) null);
    }

    private void requestData(Bundle arguments) {
        // Ignored while detached. A forced refresh empties the list and redraws before the spinner
        // shows, so stale rows are not left behind.
        if (hasActivity()) {
            if (isForceRefresh(arguments)) {
                data.clear();
                notifyAdapterChanged();
                setLoading(false);
                requestListener.requestFirstPage();
            } else {
                requestListener.requestNextPage();
            }
        }
    }

    /**
     * set data list for adapter,if subclass override this method, please notify
     * origin end update view state
     *
     * @param entries
     * @see #showList()
     * @see #updateEmptyView()
     */
    public void setData(E entries) {
        // Entries are copied into the existing list, keeping the instance the adapter was built
        // with.
        if (data != null) {
            data.clear();
            data.addAll(entries);
        }

        showList();
        notifyAdapterChanged();
    }

    private void updateEmptyView() {
        if (pullRefreshList != null) {
            pullRefreshList.setEmptyView(emptyView);
        }
    }

    /**
     * Build the adapter for the current data
     *
     * @return extend FactoryAdapter
     */

    protected FactoryAdapter<V> getDataAdapter() {
        // The adapter is given the live data list, not a copy made here.
        return buildAdapter(data);
    }

    /**
     * Show list content. This method was invoked when request data finished and set data, override this
     * method if you want to add some animation or do some work on list view
     */
    protected void showList() {
        // Fades the content in only while resumed; otherwise it appears without animation.
        setLoadingState(true, isResumed());
    }

    /**
     * Get the ListView in current fragment activity
     *
     * @return listview
     */
    public ListView getListView() {
        return pullRefreshList.getRefreshableView();
    }

    /**
     * Get current activity list adapter, This method help subclass retrive adapter
     * <p>
     * if data changed you must be correspond update adapter
     *
     * @return extend FactoryAdapter
     * @see #notifyAdapterChanged()
     * @see #setListAdapter(ListAdapter)
     */

    protected FactoryAdapter<V> getWrappedAdapter() {
        // Assumes the ListView adapter is a HeaderViewListAdapter wrapping a FactoryAdapter, or
        // the casts throw. Returns null once the view is destroyed.
        HeaderViewListAdapter listAdapter;
        FactoryAdapter<V> wrappedAdapter = null;
        if (pullRefreshList != null) {
            listAdapter = (HeaderViewListAdapter) pullRefreshList.getRefreshableView()
                    .getAdapter();
            wrappedAdapter = (FactoryAdapter<V>) listAdapter
                    .getWrappedAdapter();
        }
        return wrappedAdapter;
    }

    /**
     * Signal list view to update content, if you write a subclass override this method for data adapter you can invoke
     * this method to signal list view update information
     *
     * @return Return current fragment, this method help you to chain call
     */
    public ItemListRefreshFragment<E, V> notifyAdapterChanged() {
        // Null after onDestroyView, making this a no-op then.
        FactoryAdapter<V> adapter = getWrappedAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return this;
    }

    /**
     * Set data list adapter
     *
     * @param adapter
     * @return Return current fragment, this method help you to chain call
     */
    protected ItemListRefreshFragment<E, V> setListAdapter(ListAdapter adapter) {
        if (pullRefreshList != null) {
            pullRefreshList.setAdapter(adapter);
        }
        return this;
    }

    /**
     * @param view
     * @param animate
     * @return Return current fragment, this method help you to chain call
     */
    private ItemListRefreshFragment<E, V> animateView(final View view, final boolean animate) {
        // A null view is skipped. Without animation, clearAnimation cancels any fade still running
        // on the view.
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
     * @param view
     * @return Return current fragment, this method help you to chain call
     */
    private ItemListRefreshFragment<E, V> showView(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * @param view
     * @return Return current fragment, this method help you to chain call
     */
    private ItemListRefreshFragment<E, V> hideView(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Set whether the content is shown
     *
     * @param shown
     * @return Return current fragment, this method help you to chain call
     */
    public ItemListRefreshFragment<E, V> setLoading(boolean shown) {
        // Always animates the change.
        return setLoadingState(shown, true);
    }

    /**
     * Set whether the content is shown, and whether the content view is shown
     * with or without an animation
     *
     * @param shown
     * @param animate
     * @return Return current fragment, this method help you to chain call
     */
    public ItemListRefreshFragment<E, V> setLoadingState(boolean shown, boolean animate) {
        // No-op while detached or when the state is unchanged, so repeated calls never restart the
        // fade.
        if (!hasActivity() || shown == contentShown) {
            return this;
        }
        contentShown = shown;
        if (shown) {
            if (!data.isEmpty()) {
                hideView(loadingProgress)
                        .animateView(pullRefreshList, animate).showView(pullRefreshList);
            } else {
                hideView(loadingProgress)
                        .animateView(pullRefreshList, animate)
                        .showView(pullRefreshList);
            }
        } else {
            // Loading state hides both the list and empty view before fading in the spinner.
            hideView(pullRefreshList)
                    .hideView(emptyView)
                    .animateView(loadingProgress, animate)
                    .showView(loadingProgress);
        }
        return this;
    }

    /**
     * Set the empty text
     *
     * @param text
     * @return Return current fragment, this method help you to chain call
     */
    protected ItemListRefreshFragment<E, V> setEmptyText(String text) {
        // Does nothing before onViewCreated or after onDestroyView.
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
    protected ItemListRefreshFragment<E, V> setEmptyTextRes(int res) {
        if (emptyView != null) {
            emptyView.setText(res);
        }
        return this;
    }

    /**
     * Callback method to be invoked when an item in the pull-to-refresh ListView has been clicked.
     * Implementers can call getItemAtPosition(position) if they need to access the data associated with
     * the selected item.
     *
     * @param view     {@code VIEW} instance of  the pull to refresh ListView
     * @param position Position of the item whose data was activated
     * @param id       ID of the item whose data was activated
     */
    public void onItemClick(ListView view, View clickView, int position, long id) {
    }


    public boolean onItemLongClick(ListView parent, View view, int position, long id) {
        // Default false leaves the long click unconsumed.
        return false;
    }


}
