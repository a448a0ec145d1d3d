/*
 * Lists departments by name and shows a section header on the first row of each section. It also
 * filters the list by a case-insensitive substring of deptName. originalItems keeps the full list
 * and items holds the rows currently shown. The filter builds a matching list from a copy of
 * originalItems, and publishResults swaps it into items and refreshes the list.
 */
package com.lanrelor.rubik.registration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;

import java.util.ArrayList;
import java.util.List;

public class ListItemRegisterDapartListAdapter extends BaseAdapter implements Filterable{
	private List<ListItemRegisterDepartModel> items;
	private Context context;
	/**
	 * Each getView call reassigns this field, so it only holds the holder of the row bound last.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	private  DepartNameFilter filter;
	/**
	 * Guards each copy of originalItems taken inside the filter.
	 */
	private  final Object lock = new Object();
	private List<ListItemRegisterDepartModel> originalItems;

	
	public ListItemRegisterDapartListAdapter(Context context,
			List<ListItemRegisterDepartModel> items) {
		this.context = context;
		this.items = items;
		// Both fields start as the same list; filtering only ever replaces items.
		this.originalItems = items;
	}

	
	
	 @Override
	  public Filter getFilter() {
	   // Created on first request, then reused so every caller shares one filter.
	   if(filter == null){
	    filter = new DepartNameFilter();
	   }
	   return filter;
	  }
	
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemRegisterDepartModel item = items.get(position);
		// A new row is inflated and its holder kept in the view tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_singel_key, null);
			holder = new ViewHolder();
			holder.nameView = convertView
					.findViewById(R.id.list_item_single_key_text);
			holder.headerView = convertView
					.findViewById(R.id.tv_item_depart_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(item.deptName);
		// 分组的第一项显示分组标题
		if(position == CommUtil.getSectionFirstPosition(position, items)){
			holder.headerView.setVisibility(View.VISIBLE);
			holder.headerView.setText(item.getDisplayName());
			// The header's click listener only reports the click to CrashTrail.
			holder.headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, ListItemRegisterDapartListAdapter.class);
				}
			});
		}else{
			holder.headerView.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		TextView nameView;
		TextView headerView;
	}
	
	  @SuppressLint("DefaultLocale") private class DepartNameFilter extends Filter{

		//执行过滤操作
		   @Override
		   protected FilterResults performFiltering(CharSequence constraint) {
		    FilterResults results = new FilterResults();

		    if(items == null){
		     synchronized(lock){
		      items  = new ArrayList<ListItemRegisterDepartModel>(items);
		     }
		    }
		    // An empty or null query returns originalItems itself, which restores the full list.
		    if(constraint == null || constraint.length() == 0){
		     List<ListItemRegisterDepartModel> list;
		     synchronized(lock){
		      list = new ArrayList<ListItemRegisterDepartModel>(originalItems);
		     }
		     results.values = originalItems;
		     results.count = list.size();
		    }else{
		     // The query and each deptName are both lowercased, so "ent" matches "Dental"; every
		     // deptName must be non-null.
		     String query = constraint.toString().toLowerCase();

		     List<ListItemRegisterDepartModel> values;
		     synchronized(lock){
		      values = new ArrayList<ListItemRegisterDepartModel>(originalItems);
		     }

		     final int count = values.size();
		     final List<ListItemRegisterDepartModel> newValues = new ArrayList<ListItemRegisterDepartModel>();

		     for(int i=0; i<count; i++){
		    	 ListItemRegisterDepartModel item = values.get(i);
		     final String value = item.deptName.toLowerCase();
		     if(value.contains(query)){
		      newValues.add(item);
		     }
		    }

		     results.values = newValues;
		     results.count = newValues.size();
		    }
		    return results;
		    }
		    //更新数据
		   @Override
		   protected void publishResults(CharSequence constraint, FilterResults results) {
		    //NOTE: this function is *always* called from the UI thread.
		    items = (List<ListItemRegisterDepartModel>) results.values;
		    // A non-empty result refreshes the rows; an empty result invalidates the list.
		    if(results.count >0){
		     notifyDataSetChanged();
		    }else{
		     notifyDataSetInvalidated();
		    }
		   }
		  }

}
