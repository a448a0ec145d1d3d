/*
 * Shows doctor schedule entries in rows of the list_item_register_doctor_schedule layout.
 * FactoryAdapter gets holders from createViewHolder, and each holder writes three text fields of
 * the model into its row.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;

import java.util.List;

import zj.health.patient.BK;
import zj.health.patient.adapter.FactoryAdapter;

/**
 * 门诊预约_医生排班
 */
public class ListItemRegisterDoctorShceduleAdapter extends
        FactoryAdapter<ListItemRegisterDoctorSchedule> {

    public ListItemRegisterDoctorShceduleAdapter(Context context,
                                                 List<ListItemRegisterDoctorSchedule> items) {
        super(context, items);
    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDoctorSchedule> createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_register_doctor_schedule;
    }


    /**
     * The three views are found once per row view; bind only sets their text, so reused rows show
     * the new model.
     */
    static class ViewHolder implements ViewHolderFactory<ListItemRegisterDoctorSchedule> {
        TextView stateView;
        TextView weekView;
        TextView ampmView;

        public ViewHolder(View view) {
            stateView = BK.findView(view, R.id.schedule_state);
            weekView = BK.findView(view, R.id.day_in_week);
            ampmView = BK.findView(view, R.id.am_pm);
        }

        @Override
        public void bind(ListItemRegisterDoctorSchedule item, int position,
                         FactoryAdapter<ListItemRegisterDoctorSchedule> adapter) {
            stateView.setText(item.scheduleState);
            weekView.setText(item.dayInWeek);
            ampmView.setText(item.amPm);
        }
    }


}
