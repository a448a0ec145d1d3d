/*
 * Paged list fragment whose rows implement MultiTypeViewTypeListener and are drawn by a
 * subclass-supplied MultiTypeFactoryAdapter wrapped in a HeaderFooterListAdapter. It switches
 * among a loading bar, the list and an empty text, and tracks which one is visible in contentShown
 * through setLoadingState. onViewCreated binds the views and click hooks and creates items.
 * onActivityCreated follows it and either shows held rows or creates the pager listener and
 * requests the first page. Loader callbacks drive the view switches, refresh clears the rows and
 * restarts at page one, and loadData asks for the next page.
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
import zj.health.patient.adapter.MultiTypeFactoryAdapter;
import zj.health.patient.model.MultiTypeViewTypeListener;

public abstract class ItemListMultiTypeFragment<E extends List<V>, V extends MultiTypeViewTypeListener>
		extends DialogFragment implements OnLoadingDialogListener {
	protected ListView listView;
	protected TextView emptyView;
	protected ProgressBar loadingBar;
	protected E items;
	/**
	 * Created only in onActivityCreated, and only when no rows are held; every later page request
	 * goes through it.
	 */
	protected ListPagerRequestListener pagerListener;
	private static final String KEY_FORCE_REFRESH = "forceRefresh";
	/**
	 * Becomes true once the list or empty view has replaced the loading bar, and is cleared
	 * together with the views in onDestroyView.
	 */
	protected boolean contentShown;

	protected static boolean isForceRefresh(Bundle arg) {
		// Only a bundle with forceRefresh set to true counts; a null bundle gives false.
		return arg != null && arg.getBoolean(KEY_FORCE_REFRESH, false);
	}

	public ListPagerRequestListener getPagerListener() {
		return pagerListener;
	}

	private void ensureItems() {
		if (items == null) {
			items = createItems();
		}
	}

	protected boolean isDataEmpty() {
		return items == null || items.isEmpty();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Rows outlive a destroyed view, so a re-created view shows them straight away,
		// unanimated, rather than fetching again.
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

		// Runs after listView is set, because getListView reads that field; ensureItems inside
		// makes sure items exists before createAdapter uses it.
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
	 * Skipped while detached. A forced refresh clears the rows, notifies the adapter, shows the
	 * loading bar and requests page one. Otherwise the next page is requested, and addItems
	 * appends it.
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
		// For any message whose what is not 200, held rows are only re-notified, and an empty list
		// moves to the empty view. emptyView is not attached to the ListView anywhere in this
		// class.
		if (message.what != 200) {

			if (!items.isEmpty())
				notifyAdapterChanged();
			else
				toggleLoading(true);
		}

	}

	@Override
	public void onResult(Object result) {
		// Unchecked cast, so the loader must deliver a list of V.
		addItems((E) result);
	}

	public void addItems(E newItems) {

		// Appends each page. If items does not exist yet, the page is dropped, but showContent and
		// notifyAdapterChanged still run.
		if (items != null) {
			items.addAll(newItems);
		}

		showContent();
		notifyAdapterChanged();
	}

	@Override
	public abstract int getRequestId();

	protected HeaderFooterListAdapter<MultiTypeFactoryAdapter<V>> createAdapter() {
		// getHeaderAdapter later casts the list's adapter back to this wrapper to reach the inner
		// MultiTypeFactoryAdapter.
		MultiTypeFactoryAdapter<V> adapter = createFactoryAdapter(items);
		return new HeaderFooterListAdapter<MultiTypeFactoryAdapter<V>>(
				getListView(), adapter);
	}

	protected abstract MultiTypeFactoryAdapter<V> createFactoryAdapter(
			List<V> items);

	protected abstract ListPagerRequestListener createPagerListener();

	protected abstract E createItems();

	protected void showContent() {
		// Animates only if the fragment is resumed.
		setLoadingState(true, isResumed());
	}

	public ListView getListView() {
		return listView;
	}

	protected HeaderFooterListAdapter<MultiTypeFactoryAdapter<V>> getHeaderAdapter() {
		// Null before onViewCreated and after onDestroyView; otherwise the cast assumes the
		// wrapper built by createAdapter.
		return listView != null ? (HeaderFooterListAdapter<MultiTypeFactoryAdapter<V>>) listView
				.getAdapter() : null;
	}

	public ItemListMultiTypeFragment<E, V> notifyAdapterChanged() {
		HeaderFooterListAdapter<MultiTypeFactoryAdapter<V>> adapter = getHeaderAdapter();
		if (adapter != null) {
			MultiTypeFactoryAdapter<V> sourceAdapter = adapter
					.getInnerAdapter();
			if (sourceAdapter != null)
				sourceAdapter.notifyDataSetChanged();
		}
		return this;
	}

	protected ItemListMultiTypeFragment<E, V> setListAdapter(
			ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		return this;
	}

	/**
	 * Starts fade_in when animate is true and clears any running animation otherwise; a null view
	 * is skipped.
	 */
	private ItemListMultiTypeFragment<E, V> animateView(View view,
			boolean animate) {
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

	private ItemListMultiTypeFragment<E, V> showView(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	private ItemListMultiTypeFragment<E, V> hideView(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	/**
	 * Animation is always on here.
	 */
	public ItemListMultiTypeFragment<E, V> toggleLoading(boolean shown) {
		return setLoadingState(shown, true);
	}

	/**
	 * items must already exist. An unchanged false does nothing, and an unchanged true swaps
	 * listView and emptyView by row count. On a change, the incoming view gets the fade_in
	 * animation just before showView.
	 */
	public ItemListMultiTypeFragment<E, V> setLoadingState(boolean shown,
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

	protected ItemListMultiTypeFragment<E, V> setEmptyText(String message) {
		if (emptyView != null)
			emptyView.setText(message);
		return this;
	}

	protected ItemListMultiTypeFragment<E, V> setEmptyTextRes(int message) {
		if (emptyView != null)
			emptyView.setText(message);
		return this;
	}

}
