/*
 * Base for fragments that show a paged list and switch among three views: a loading bar, the list
 * and an empty text. onViewCreated finds the views, routes clicks to the overridable hooks,
 * creates items and wraps the subclass's FactoryAdapter in a HeaderFooterListAdapter.
 * onActivityCreated runs after it and either shows rows already held or creates the pager listener
 * and asks for the first page. The loading callbacks onLoadStart, onResult and onMessage switch
 * views through setLoadingState, which keeps contentShown in step. refresh restarts from the first
 * page, while loadData asks for the next one.
 */
package zj.health.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.util.List;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.adapter.FactoryAdapter;

public abstract class ItemListFragment<E extends List<V>, V> extends
		DialogFragment implements OnLoadingDialogListener {
	protected ListView listView;
	protected TextView emptyView;
	protected ProgressBar loadingBar;
	protected E items;
	/**
	 * Assigned only in onActivityCreated, and only when no rows are held; refresh and loadData
	 * both go through it.
	 */
	protected ListPagerRequestListener pagerListener;
	private static final String KEY_FORCE_REFRESH = "forceRefresh";
	/**
	 * True while the list or the empty view is showing and false while the loading bar is. It is
	 * reset in onDestroyView, so a new view starts in the loading state.
	 */
	protected boolean contentShown;

	protected static boolean isForceRefresh(Bundle arg) {
		return arg != null && arg.getBoolean(KEY_FORCE_REFRESH, false);
	}

	private void ensureItems() {
		if (items == null) {
			items = createItems();
		}
	}

	public ListPagerRequestListener getPagerListener() {
		return pagerListener;
	}

	protected boolean isDataEmpty() {
		return items == null || items.isEmpty();
	}

	/**
	 * Rows take clicks while the fragment is attached and shows rows.
	 */
	public boolean isItemClickEnabled() {
		return hasActivity() && !isDataEmpty();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// items is kept when the view is destroyed, so a re-created view that already has rows
		// shows them at once, without a fade, instead of fetching again.
		if (!isDataEmpty()) {
			setLoadingState(true, false);
		} else {
			this.pagerListener = createPagerListener();
			pagerListener.requestFirstPage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentShown = false;
		listView = null;
		emptyView = null;
		loadingBar = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				onItemClicked((ListView) adapterView, view, position, id);
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				return onItemLongClicked((ListView) adapterView, view,
						position, id);
			}
		});
		loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		emptyView = (TextView) view.findViewById(android.R.id.empty);

		// Must follow the listView assignment, because getListView returns that field; ensureItems
		// inside creates items before the adapter takes it.
		setupListView(this.getActivity(), getListView());
	}

	protected void setupListView(Activity context, ListView lv) {
		ensureItems();
		lv.setAdapter(createAdapter());
	}

	public void onItemClicked(ListView l, View v, int position, long id) {
	}

	public boolean onItemLongClicked(ListView l, View v, int position, long id) {
		return false;
	}

	public void refresh() {
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_FORCE_REFRESH, true);
		loadOrRefresh(bundle);
	}

	public void loadData() {
		loadOrRefresh(null);
	}

	/**
	 * Does nothing while detached. Example: refresh() clears the rows, notifies the adapter so the
	 * list empties, shows the loading bar and requests page one. loadData() passes null,
	 * isForceRefresh gives false, and the next page is requested.
	 */
	private void loadOrRefresh(Bundle bundle) {
		if (hasActivity()) {
			if (isForceRefresh(bundle)) {
				items.clear();
				notifyAdapterChanged();
				toggleLoading(false);
				pagerListener.requestFirstPage();
			} else
				pagerListener.requestNextPage();
		}
	}

	@Override
	public void onLoadStart() {
		this.toggleLoading(false);
	}

	@Override
	public void onMessage(Message message) {
		// For any message whose what is not 200: if rows are held, only the adapter is notified;
		// if there are none, toggleLoading(true) swaps in the empty view.
		if (message.what != 200) {

			if (!items.isEmpty())
				notifyAdapterChanged();
			else
				toggleLoading(true);
		}

		// Runs for every message and hands emptyView to the ListView.
		if (listView != null)
			listView.setEmptyView(emptyView);
	}

	@Override
	public void onResult(Object result) {
		// Unchecked cast, so the result must be a list of V.
		addItems((E) result);
	}

	public void addItems(E newItems) {

		// Pages are appended, so rows build up across loadData calls. If items was never created,
		// the page is dropped, but the content views are still shown.
		if (items != null) {
			items.addAll(newItems);
		}

		showContent();
		notifyAdapterChanged();
	}

	@Override
	public abstract int getRequestId();

	protected HeaderFooterListAdapter<FactoryAdapter<V>> createAdapter() {
		FactoryAdapter<V> adapter = createFactoryAdapter(items);
		return new HeaderFooterListAdapter<FactoryAdapter<V>>(
				getListView(), adapter);
	}

	protected abstract FactoryAdapter<V> createFactoryAdapter(List<V> items);

	protected abstract ListPagerRequestListener createPagerListener();

	protected abstract E createItems();

	protected void showContent() {
		// Fades the view in only when the fragment is resumed.
		setLoadingState(true, isResumed());
	}

	public ListView getListView() {
		return listView;
	}

	protected HeaderFooterListAdapter<FactoryAdapter<V>> getHeaderAdapter() {
		// The cast expects the adapter set by setupListView; an adapter of another type set
		// through setListAdapter throws ClassCastException here.
		return listView != null ? (HeaderFooterListAdapter<FactoryAdapter<V>>) listView
				.getAdapter() : null;
	}

	public ItemListFragment<E, V> notifyAdapterChanged() {
		HeaderFooterListAdapter<FactoryAdapter<V>> adapter = getHeaderAdapter();
		if (adapter != null) {
			FactoryAdapter<V> sourceAdapter = adapter.getInnerAdapter();
			if (sourceAdapter != null)
				sourceAdapter.notifyDataSetChanged();
		}
		return this;
	}

	protected ItemListFragment<E, V> setListAdapter(ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		return this;
	}

	/**
	 * Passing false clears any running animation instead of starting the fade.
	 */
	private ItemListFragment<E, V> animateView(View view, boolean animate) {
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

	private ItemListFragment<E, V> showView(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	private ItemListFragment<E, V> hideView(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	/**
	 * Always animates the switch.
	 */
	public ItemListFragment<E, V> toggleLoading(boolean shown) {
		return setLoadingState(shown, true);
	}

	/**
	 * Needs items to exist; ensureItems runs in onViewCreated, before any caller here. An
	 * unchanged false does nothing. An unchanged true swaps listView and emptyView by row count.
	 * On a change, animateView fades a view just before showView is applied to it.
	 */
	public ItemListFragment<E, V> setLoadingState(boolean shown,
			boolean animate) {
		if (hasActivity()) {
			if (shown == this.contentShown) {
				if (shown) {
					if (items.isEmpty()) {
						hideView(listView).showView(emptyView);
					} else {
						hideView(emptyView).showView(listView);
					}
				}
			} else {
				this.contentShown = shown;
				if (shown) {
					if (!items.isEmpty()) {
						hideView(loadingBar).hideView(emptyView)
								.animateView(listView, animate)
								.showView(listView);
					} else {
						hideView(loadingBar).hideView(listView)
								.animateView(emptyView, animate)
								.showView(emptyView);
					}
				} else {
					hideView(listView).hideView(emptyView)
							.animateView(loadingBar, animate)
							.showView(loadingBar);
				}
			}
		}
		return this;
	}

	protected ItemListFragment<E, V> setEmptyText(String message) {
		if (emptyView != null)
			emptyView.setText(message);
		return this;
	}

	protected ItemListFragment<E, V> setEmptyTextRes(int resId) {
		if (emptyView != null)
			emptyView.setText(resId);
		return this;
	}

}
