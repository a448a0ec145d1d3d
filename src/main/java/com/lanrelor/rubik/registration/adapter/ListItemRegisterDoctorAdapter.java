/*
 * Drives a tree view whose groups are doctors and whose children are each doctor's schedules.
 * Schedules are kept in a SparseArray keyed by group position. Expanding a group that has no
 * schedules posts OnUpdateDoctorEvents on the bus with the position and doctor name. setSchedules
 * then stores the list for that position and refreshes the view. setDoctors must be called before
 * groups show, because the group count is 0 while doctors is null.
 */
package com.lanrelor.rubik.registration.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.event.OnUpdateDoctorEvents;
import com.lanrelor.rubik.registration.model.ListItemDoctorSchedulingModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctor;
import com.pelvofen.widget.treeview.BaseTreeViewAdapter;
import com.pelvofen.widget.treeview.TreeView;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.BusProvider;

/**
 * 门诊挂号_列表_adapter
 */
public class ListItemRegisterDoctorAdapter extends BaseTreeViewAdapter {
	private ArrayList<ListItemRegisterDoctor> doctors;
	/**
	 * Entries stay keyed by group position until setSchedules overwrites them.
	 */
	private SparseArray<ArrayList<ListItemDoctorSchedulingModel>> schedulesByGroup;
	
	private LayoutInflater inflater;
	
	public ListItemRegisterDoctorAdapter(TreeView treeView, Context context) {
		super(treeView);
		inflater = LayoutInflater.from(context);
		schedulesByGroup = new SparseArray<ArrayList<ListItemDoctorSchedulingModel>>();
	}
	
	public void setDoctors(ArrayList<ListItemRegisterDoctor> doctors) {
		this.doctors = doctors;
	}
	
	public void setSchedules(int groupPosition, ArrayList<ListItemDoctorSchedulingModel> schedules) {
		// A later call for the same position replaces the earlier list.
		schedulesByGroup.put(groupPosition, schedules);
		notifyDataSetChanged();
	}
	
	@Override
	public void onGroupToggled(int groupPosition, int expandState) {
		super.onGroupToggled(groupPosition, expandState);
		// 展开且尚无排班数据时，请求该医生的排班
		if (expandState == 1 && getChildrenCount(groupPosition) == 0) {
			ListItemRegisterDoctor doctor = getGroupModel(groupPosition);
			BusProvider.getBus().post(new OnUpdateDoctorEvents(groupPosition, doctor.doctorName));
		}
	}

	@TargetApi(11)
	@Override
	public void setItemAlpha(View view, int groupPosition, int childPosition, int alpha) {
		// View.setAlpha exists only from API 11, so older devices leave the row unchanged.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		}
	}
	
	public ListItemDoctorSchedulingModel getChildModel(int groupPosition, int childPosition) {
		// Valid only for groups that setSchedules has filled, since a missing entry returns null
		// here.
		return schedulesByGroup.get(groupPosition, null).get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildModel(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row its layout params.
			convertView = inflater.inflate(R.layout.list_item_register_scheduling, parent, false);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		holder.bind(getChildModel(groupPosition, childPosition));
		
		return convertView;
	}
	
	static class ChildViewHolder {
		
		TextView timeView;
		TextView timeDescView;
		TextView typeView;
		
		public ChildViewHolder(View view) {
			timeView = BK.findView(view, R.id.register_list_time);
			timeDescView = BK.findView(view, R.id.register_list_time_desc);
			typeView = BK.findView(view, R.id.register_list_type);
		}
		
		public void bind(ListItemDoctorSchedulingModel item) {
			timeView.setText(item.clinicDate);
			timeDescView.setText(item.timeDesc);
			typeView.setText(item.clinicType);
		}
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ListItemDoctorSchedulingModel> schedules = schedulesByGroup.get(groupPosition, null);
		// Groups without stored schedules count 0, which makes onGroupToggled request them.
		return schedules == null ? 0 : schedules.size();
	}
	
	public ListItemRegisterDoctor getGroupModel(int groupPosition) {
		return doctors.get(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupModel(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return doctors == null ? 0 : doctors.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_key_value, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.bind(getGroupModel(groupPosition), groupPosition, this, isExpanded);
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView keyView;
		TextView valueView;
		
		public ViewHolder(View view) {
			keyView = BK.findView(view, R.id.key);
			valueView = BK.findView(view, R.id.value);
		}
		
		public void bind(ListItemRegisterDoctor item, int position,
				ListItemRegisterDoctorAdapter adapter, boolean isExpanded) {
			keyView.setText(item.doctorName);
			valueView.setText(item.doctorTitle);
			// The right-hand icon of the title tells an expanded group (ico_list_item_1) from a
			// collapsed one (ico_list_item).
			if(isExpanded) {
				valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getResources().getDrawable(R.drawable.ico_list_item_1), null);
			} else {
				valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getResources().getDrawable(R.drawable.ico_list_item), null);
			}
		}
		
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
