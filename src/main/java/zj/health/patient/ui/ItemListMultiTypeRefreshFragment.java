/*
 * Pull-to-refresh list fragment for rows that implement MultiTypeViewTypeListener. onViewCreated
 * binds the PullToRefreshListView and hands its item clicks, long clicks and pulls to three static
 * forwarder classes. It then creates items and sets the subclass's MultiTypeFactoryAdapter on the
 * inner ListView. A pull, or onActivityCreated with no rows, asks the pager listener for the first
 * page. Each onResult replaces all rows, and onMessage ends the pull state and attaches the empty
 * view. setLoadingState only swaps the loading bar with the pull list, guarded by contentShown.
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
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelor.resource.R;
import com.pelvofen.utils.ViewUtils;

import java.util.List;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.adapter.MultiTypeFactoryAdapter;
import zj.health.patient.model.MultiTypeViewTypeListener;

public abstract class ItemListMultiTypeRefreshFragment<E extends List<V>, V extends MultiTypeViewTypeListener>
		extends DialogFragment implements OnLoadingDialogListener<E> {
	protected PullToRefreshListView pullListView;
	protected TextView emptyView;
	protected ProgressBar loadingBar;
	protected E items;
	protected ListPagerRequestListener pagerListener;
	private static final String KEY_FORCE_REFRESH = "forceRefresh";
	protected boolean contentShown;
	/**
	 * Set by PullRefreshStarter when a pull starts a request and cleared by stopPullRefresh; while
	 * it is true, further pulls are ignored.
	 */
	protected boolean refreshing;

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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Rows survive a destroyed view, so a new view shows them without a fade. Otherwise the
		// pager listener is created here, which must happen before any pull or refresh uses it.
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
		return inflater.inflate(R.layout.layout_fragment_refresh, container,
				false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentShown = false;
		pullListView = null;
		emptyView = null;
		loadingBar = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// Item clicks are set on the pull wrapper. Long clicks go on the inner ListView returned
		// by getRefreshableView().
		pullListView.setOnItemClickListener(new ItemClickForwarder(this));

		pullListView.getRefreshableView()
				.setOnItemLongClickListener(new ItemLongClickForwarder(this));

		// Pulls go to PullRefreshStarter, which needs the pagerListener created in
		// onActivityCreated.
		pullListView.setOnRefreshListener(new PullRefreshStarter(this));

		loadingBar = (ProgressBar) view.findViewById(R.id.pull_loading);
		emptyView = (TextView) view.findViewById(android.R.id.empty);

		// getListView reads pullListView, so this must follow its assignment; ensureItems creates
		// items before createAdapter uses it.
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
	 * No-op while detached. refresh() empties the rows, shows the loading bar and asks for page
	 * one. loadData() asks for the next page, whose rows replace the current ones in onResult.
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
		// The refresh state is cleared before the outcome is handled, so any response, success or
		// not, accepts the next pull, also on a view created after the pull.
		stopPullRefresh();
		// On any what other than 200, held rows are re-notified, and an empty list makes
		// toggleLoading(true) show the pull list.
		if (message.what != 200) {

			if (!items.isEmpty())
				notifyAdapterChanged();
			else
				toggleLoading(true);
		}

		// emptyView is handed to the pull list after every message; setLoadingState never shows it
		// itself.
		finishPullRefresh();
	}

	protected void stopPullRefresh() {
		refreshing = false;
		// onRefreshComplete is skipped once the view is gone, but refreshing is still cleared, so
		// a later view accepts pulls.
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public void onResult(E result) {
		// Each result replaces every row: with 10 rows held, a response of 4 leaves 4. If items
		// was never created, the result is dropped, yet the content is still shown.
		if (items != null) {
			items.clear();
			items.addAll(result);
		}
		showContent();
		notifyAdapterChanged();
	}

	protected abstract E createItems();

	protected abstract ListPagerRequestListener createPagerListener();

	private void finishPullRefresh() {
		if (pullListView != null) {
			pullListView.setEmptyView(emptyView);
		}
	}

	/**
	 * Set directly on the inner ListView. getMultiTypeAdapter expects the list to report it
	 * wrapped in a HeaderViewListAdapter and unwraps it from there.
	 */
	protected MultiTypeFactoryAdapter<V> createAdapter() {
		return createMultiTypeAdapter(items);
	}

	protected void showContent() {
		setLoadingState(true, isResumed());
	}

	public ListView getListView() {
		// Dereferences pullListView, so it may be called only while the view exists.
		return pullListView.getRefreshableView();
	}

	protected MultiTypeFactoryAdapter<V> getMultiTypeAdapter() {
		// Null once the view is destroyed; otherwise the casts expect a HeaderViewListAdapter
		// around a MultiTypeFactoryAdapter.
		return pullListView != null ? (MultiTypeFactoryAdapter<V>) ((HeaderViewListAdapter) pullListView
				.getRefreshableView().getAdapter()).getWrappedAdapter()
				: null;
	}

	public ItemListMultiTypeRefreshFragment<E, V> notifyAdapterChanged() {
		MultiTypeFactoryAdapter<V> adapter = getMultiTypeAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		return this;
	}

	protected ItemListMultiTypeRefreshFragment<E, V> setListAdapter(
			ListAdapter adapter) {
		if (pullListView != null) {
			pullListView.setAdapter(adapter);
		}
		return this;
	}

	private ItemListMultiTypeRefreshFragment<E, V> animateView(View view,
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

	private ItemListMultiTypeRefreshFragment<E, V> showView(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	private ItemListMultiTypeRefreshFragment<E, V> hideView(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	public ItemListMultiTypeRefreshFragment<E, V> toggleLoading(boolean shown) {
		return setLoadingState(shown, true);
	}

	/**
	 * An unchanged flag returns at once. true passes loadingBar to hideView and pullListView to
	 * showView whatever the row count; false reverses that and also passes emptyView to hideView.
	 */
	public ItemListMultiTypeRefreshFragment<E, V> setLoadingState(
			boolean shown, boolean animate) {
		if (hasActivity()) {
			if (shown == this.contentShown) {
				return this;
			}

			this.contentShown = shown;

			if (shown) {
				if (!items.isEmpty()) {
					hideView(loadingBar).animateView(pullListView, animate)
							.showView(pullListView);
				} else {
					hideView(loadingBar).animateView(pullListView, animate)
							.showView(pullListView);
				}
			} else {
				// Going back to loading also hides emptyView, which finishPullRefresh attached to
				// the pull list.
				hideView(pullListView).hideView(emptyView)
						.animateView(loadingBar, animate).showView(loadingBar);
			}
		}
		return this;
	}

	protected ItemListMultiTypeRefreshFragment<E, V> setEmptyText(String message) {
		if (emptyView != null)
			emptyView.setText(message);
		return this;
	}

	protected ItemListMultiTypeRefreshFragment<E, V> setEmptyTextRes(int message) {
		if (emptyView != null)
			emptyView.setText(message);
		return this;
	}

	@Override
	public abstract int getRequestId();

	protected abstract MultiTypeFactoryAdapter<V> createMultiTypeAdapter(
			List<V> items);

	/**
	 * Static nested class, so the fragment is reached only through the explicit field and there is
	 * no implicit outer reference.
	 */
	@Instrumented
	static class ItemClickForwarder implements AdapterView.OnItemClickListener {

		private final ItemListMultiTypeRefreshFragment fragment;

		ItemClickForwarder(ItemListMultiTypeRefreshFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// CrashTrail records the click first; then the fragment's onItemClicked handles it,
			// with the parent cast to ListView.
			CrashTrail.getInstance().onItemClickEnter(view, position, ItemListMultiTypeRefreshFragment.class);
			fragment.onItemClicked((ListView) parent, view, position, id);
		}
	}

	static class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

		private final ItemListMultiTypeRefreshFragment fragment;

		ItemLongClickForwarder(ItemListMultiTypeRefreshFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returns the fragment's answer, which is false by default and leaves the long click
			// unconsumed.
			return fragment.onItemLongClicked((ListView) parent, view, position, id);
		}
	}

	static class PullRefreshStarter implements PullToRefreshBase.OnRefreshListener<ListView> {

		private final ItemListMultiTypeRefreshFragment fragment;

		PullRefreshStarter(ItemListMultiTypeRefreshFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Ignore further pulls until the running refresh has finished
			if (!fragment.refreshing) {
				fragment.refreshing = true;
				// Needs pagerListener. The matching reset comes from stopPullRefresh when
				// onMessage runs.
				fragment.pagerListener.requestFirstPage();
			}
		}
	}

}
