/*
 * Presents one list made of the header views, then the wrapped adapter's rows, then the footer
 * views, and maps each outer position to an inner one by subtracting the header count. A
 * registered observer forwards changes reported by the wrapped adapter. Adding or removing a
 * header or footer also notifies, so a ListView using this adapter refreshes in either case.
 */
package zj.health.patient.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Wraps a list adapter and shows header views before its rows and footer views after them.
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends BaseAdapter {

	private final ArrayList<View> headers = new ArrayList<View>();
	private final ArrayList<View> footers = new ArrayList<View>();
	private final E adapter;

	public HeaderFooterListAdapter(ListView view, E adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public E getInnerAdapter() {
		return adapter;
	}

	public HeaderFooterListAdapter<E> addHeader(View view) {
		headers.add(view);
		notifyDataSetChanged();
		return this;
	}

	public HeaderFooterListAdapter<E> addFooter(View view) {
		footers.add(view);
		notifyDataSetChanged();
		return this;
	}

	public boolean removeHeader(View view) {
		boolean removed = headers.remove(view);
		notifyDataSetChanged();
		return removed;
	}

	public boolean removeFooter(View view) {
		boolean removed = footers.remove(view);
		notifyDataSetChanged();
		return removed;
	}

	@Override
	public int getCount() {
		// With 2 headers, 3 inner rows and 1 footer the count is 6: positions 0 and 1 are headers,
		// 2 to 4 map to inner rows 0 to 2, and 5 maps to footer 0.
		return headers.size() + adapter.getCount() + footers.size();
	}

	@Override
	public Object getItem(int position) {
		int inner = position - headers.size();
		return inner >= 0 && inner < adapter.getCount() ? adapter.getItem(inner) : null;
	}

	@Override
	public long getItemId(int position) {
		int inner = position - headers.size();
		return inner >= 0 && inner < adapter.getCount() ? adapter.getItemId(inner) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int inner = position - headers.size();
		// Headers and footers report IGNORE_ITEM_VIEW_TYPE, so the ListView does not recycle them
		// as convertView for another row.
		return inner >= 0 && inner < adapter.getCount() ? adapter.getItemViewType(inner)
				: IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		int inner = position - headers.size();
		// Header and footer positions are never enabled, so they can't be selected or clicked as
		// rows.
		return inner >= 0 && inner < adapter.getCount() && adapter.isEnabled(inner);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int inner = position - headers.size();
		if (inner < 0)
			return headers.get(position);
		if (inner < adapter.getCount())
			return adapter.getView(inner, convertView, parent);
		return footers.get(inner - adapter.getCount());
	}
}
