/*
 * Shows doctors in rows of the list_item_register_doctors layout through FactoryAdapter. Each
 * holder finds the name, gender and position views once. bind writes the doctor's name into the
 * name view and the title into the position view.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorModel;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 门诊挂号_列表_adapter
 */
public class ListItemRegisterScheduleAdapter extends FactoryAdapter<ListItemRegisterDoctorModel> implements Filterable {
	public ListItemRegisterScheduleAdapter(Context context, List<ListItemRegisterDoctorModel> items) {
		super(context, items);
	}

	@Override
	protected ViewHolderFactory<ListItemRegisterDoctorModel> createViewHolder(View v) {
		return new ViewHolder(v);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_item_register_doctors;
	}

	@Override
	public Filter getFilter() {
		// Callers asking this adapter for a Filter receive null.
		return null;
	}
	static class ViewHolder implements ViewHolderFactory<ListItemRegisterDoctorModel> {
		TextView nameView, genderView, positionView;

		public ViewHolder(View view) {
			nameView = BK.findView(view, R.id.doctor_name);
			genderView = BK.findView(view, R.id.doctor_gender);
			positionView = BK.findView(view, R.id.doctor_position);
		}

		@Override
		public void bind(ListItemRegisterDoctorModel item, int position,
				FactoryAdapter<ListItemRegisterDoctorModel> adapter) {
			nameView.setText(item.doctName);
			positionView.setText(item.title);
		}
	}

	@Override
	public boolean isEnabled(int position){
		// Every row reports itself enabled, whatever its model.
		return true;
	}
}
