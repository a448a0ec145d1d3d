package com.pelvofen.widget.titlepup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of ActionItems under an anchor view. The caller names the popup's layout, the list
 * view in it, the item layout and the text view in that; a tap closes the popup and reports the
 * item and its position.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context context;
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener itemOnClickListener;
	private int listViewId;
	private int itemLayoutId;
	private int itemTextViewId;
	private int numColumns = 1;

	public TitlePopup(Context context, int layoutRes) {
		super(LayoutInflater.from(context).inflate(layoutRes, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// A background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.itemOnClickListener = listener;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setListViewId(int listViewId) {
		this.listViewId = listViewId;
	}

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	public void setItemTextViewId(int itemTextViewId) {
		this.itemTextViewId = itemTextViewId;
	}

	public void addActions(String[] titles) {
		for (String title : titles) {
			actionItems.add(new ActionItem(title));
		}
	}

	/**
	 * Fills the list with the items added so far and shows the popup below anchor (view: the view
	 * the popup was opened from; the callers pass the anchor itself).
	 */
	public void show(View anchor, View view) {
		AbsListView listView = (AbsListView) getContentView().findViewById(listViewId);
		if (listView instanceof GridView) {
			((GridView) listView).setNumColumns(numColumns);
		}
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return actionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return actionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
				}
				((TextView) convertView.findViewById(itemTextViewId)).setText(actionItems.get(position).getTitle());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(actionItems.get(position), position);
				}
			}
		});
		showAsDropDown(anchor);
	}
}
