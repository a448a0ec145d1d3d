/*
 * Lists the bookable schedule slots of one doctor, fetched by a RegisterDoctorScheduleTask keyed
 * on doctorId. A tap sends the chosen slot, together with the doctor and department details, to a
 * registration screen. The doctor fields come from intent extras on a fresh start, as set by the
 * doctor list in department mode, or from saved state through Bundles. The static
 * RegisterNoteActivity.boundTreateCardMode decides which registration activity opens.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterDoctorShceduleAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.registration.task.RegisterDoctorScheduleTask;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.utils.Toaster;

/**
 * describe:用于选择医生时间处的activity
 */

@Instrumented
public class RegisterDoctorScheduleActivity extends
        BaseLoadViewActivity<ArrayList<ListItemRegisterDoctorSchedule>> implements
        AdapterView.OnItemClickListener {

    /**
     * These fields are package-private so the generated $$Icicle helper can read and assign them.
     */
    ListView scheduleList;
    String doctorId;
    String doctorName;
    String doctorPosition;
    String deptName;

    private ListItemRegisterDoctorShceduleAdapter scheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_doctor_schedule);
        scheduleList = BK.findView(this, R.id.list_view);

        new HeaderView(this).setTitle(R.string.register_doctor_schedule);
        scheduleList.setOnItemClickListener(this);

		// The fields must be filled before the task is built, because setParams reads doctorId.
		if (savedInstanceState == null) {
            doctorId = getIntent().getStringExtra("doctorId");
            doctorName = getIntent().getStringExtra("doctorName");
            doctorPosition = getIntent().getStringExtra("doctorPosition");
            deptName = getIntent().getStringExtra("deptName");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        RegisterDoctorScheduleTask task = new RegisterDoctorScheduleTask(this,
                this);
        task.setParams(doctorId);
        task.request();
        ActivityInfo.endTraceActivity(getClass().getName());

    }

	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Bundles.saveInstanceState(this, outState);
	  }


    @Override
    protected int getLoadingViewId() {
        return R.id.register_doctor_loading;
    }

    @Override
    protected int getContentViewId() {
        return R.id.list_view;
    }

    @Override
    public void onResult(ArrayList<ListItemRegisterDoctorSchedule> schedules) {
        // Each result gets a new adapter. A null or empty result shows a no-data toast after the
        // adapter is set.
        scheduleAdapter = new ListItemRegisterDoctorShceduleAdapter(this,
                schedules);
        scheduleList.setAdapter(scheduleAdapter);
        if (schedules == null || schedules.size() == 0) {
            Toaster.show(this, R.string.tip_no_data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, this);
        // The adapter is looked up directly, so the position maps to the last result list.
        ListItemRegisterDoctorSchedule schedule = scheduleAdapter
                .getItem(position);
        Intent intent = new Intent(this,RegisterActivity.class);
        // 带卡管理activity所使用的挂号是RegisterWithBoundTreatecardActivity，而不是RegisterActivity
        if(RegisterNoteActivity.boundTreateCardMode)
            intent = new Intent(this, RegisterWithBoundTreatecardActivity.class);
        // The fee travels as its own extra in addition to the whole schedule object.
        intent.putExtra("fee",schedule.fee);
        Log.i("fee", "onItemClick: "+schedule.fee);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorPosition", doctorPosition);
        intent.putExtra("deptName",deptName);
        // Passing the whole schedule object through putExtra requires the item type to be
        // Parcelable or Serializable.
        intent.putExtra("schedule", schedule);
        startActivity(intent);
    }
}
