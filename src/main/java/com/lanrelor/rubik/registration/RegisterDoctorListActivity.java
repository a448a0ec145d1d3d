/*
 * Shows the doctors of one department and lets the user filter them by name or open the next step
 * of registration. The list is fetched by a ListRegisterSchedulesTask using the department name
 * and code, and the result arrives in onResult, where the full list is kept for later filtering.
 * The department values come from intent extras on a fresh start and from saved state through
 * Bundles on recreation. A tap reads the static RegisterNoteActivity.registerMode to choose
 * between opening the doctor's schedule list and opening registration directly for the tapped row.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.registration.adapter.ListItemRegisterScheduleAdapter;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorModel;
import com.lanrelor.rubik.registration.model.RegisterInfoModel;
import com.lanrelor.rubik.registration.task.ListRegisterSchedulesTask;
import com.pelvofen.utils.ViewUtils;

import java.util.ArrayList;

import zj.health.patient.BK;
import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.utils.Toaster;

@Instrumented
public class RegisterDoctorListActivity extends BaseLoadViewActivity<ArrayList<ListItemRegisterDoctorModel>> implements
		AdapterView.OnItemClickListener, CustomSearchView.OnSearchListener {
	ListView listView;
	TextView emptyView;
	/**
	 * Used as the request parameters. deptName is also the header title and is passed on in every
	 * intent that a tap starts.
	 */
	String deptCode;
	String deptName;
	String searchText;

	/**
	 * Intent extra keys, read only when there is no saved state.
	 */
	private static final String deptCodeKey = "dept_code";
	private static final String deptNameKey = "dept_name";

	/**
	 * The complete, unfiltered result, so each search filters the whole list rather than an
	 * earlier match. It stays null until onResult runs, and a search then yields an empty list.
	 */
	private ArrayList<ListItemRegisterDoctorModel> doctorList;

	private ListItemRegisterScheduleAdapter doctorAdapter;

	private CustomSearchView searchView;

	RegisterInfoModel registerInfo;

	@Override
	protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
		setContentView(R.layout.layout_register_doctor);
		// This must run before the header and the request, because both read deptName and
		// deptCode, which are assigned here.
		initViews(bundle);

		new HeaderView(this).setTitle(deptName);
		// The request runs on every create, recreation included, and its result arrives in
		// onResult.
		new ListRegisterSchedulesTask(this, this).setParams(deptName, deptCode).request();

		// The search view reports to this activity's onSearch and canSearch, since it is
		// registered as the listener below.
		searchView = new CustomSearchView(this);
		searchView.setSearchOnTyping(true);
		searchView.setEmptyToastResId(
				R.string.doctor_search_tip).setSearchButtonVisible(true)
				.setOnSearchListener(this).setHint(R.string.doctor_search_tip);
        ActivityInfo.endTraceActivity(getClass().getName());

	}

	private void initViews(Bundle bundle) {
		listView = BK.findView(this, R.id.list_view);
		emptyView = BK.findView(this, R.id.emptyview);
		// A null bundle means a fresh start, so the values come from the launching intent.
		if (bundle == null) {
			deptCode = getIntent().getStringExtra(deptCodeKey);
			deptName = getIntent().getStringExtra(deptNameKey);
		} else {
			Bundles.restoreInstanceState(this, bundle);
		}
		// While the adapter is empty, the ListView swaps in emptyView. onLoadStart and onMessage
		// also toggle its visibility around a load.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundles.saveInstanceState(this, outState);
	}


    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Hides the empty view while loading, so no "empty" state flashes before data arrives.
        ViewUtils.setGone(emptyView, true);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        ViewUtils.setGone(emptyView, false);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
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
	public void onResult(ArrayList<ListItemRegisterDoctorModel> doctors) {
		// Each result replaces the stored list and gets a new adapter. A null or empty result
		// still sets an adapter and shows a no-data toast.
		doctorList = doctors;
		doctorAdapter = new ListItemRegisterScheduleAdapter(this, doctors);
		listView.setAdapter(doctorAdapter);
		if (doctors == null || doctors.size() == 0) {
			Toaster.show(this, R.string.tip_no_data);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, this);
        // The item comes from the list's current adapter, so after a search the position refers to
        // the filtered rows.
        ListItemRegisterDoctorModel doctor = (ListItemRegisterDoctorModel) listView
				.getItemAtPosition(position);
		// registerMode is set by RegisterNoteActivity's buttons: DEPT opens the schedule screen
		// with the doctor's id, and any other value treats the row as a ready schedule item and
		// goes straight to registration.
		if (RegisterNoteActivity.registerMode == RegisterNoteActivity.REGISTER_MODE_DEPT) {

			Intent intent = new Intent(this, RegisterDoctorScheduleActivity.class);
			intent.putExtra("doctorId", doctor.doctId);
			intent.putExtra("doctorName", doctor.doctName);
			intent.putExtra("deptName", deptName);
			intent.putExtra("doctorPosition", doctor.title);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, RegisterWithBoundTreatecardActivity.class);
			intent.putExtra("schedule_item_code", doctor.scheduleItemCode);
			intent.putExtra("doctorName", doctor.doctName);
			intent.putExtra("doctorPosition", doctor.title);
			intent.putExtra("deptName",deptName);
			intent.putExtra("fee",doctor.fee);
			// The date is built as serviceDate, a space, then startTime-endTime. For example "X",
			// "08:00" and "11:30" give "X 08:00-11:30".
			intent.putExtra("date",doctor.serviceDate+" "+doctor.startTime+"-"+doctor.endTime);
			startActivity(intent);
		}
	}

	@Override
	public void onSearch(String searchViewText) {
		// Each search replaces the adapter with one over the matching doctors. stored doctorList
		// itself is never changed.
		doctorAdapter = new ListItemRegisterScheduleAdapter(this,
				searchDoctors(searchViewText));
		listView.setAdapter(doctorAdapter);
		doctorAdapter.notifyDataSetChanged();
	}

	/**
	 * A case-insensitive substring match on doctName against the query, keeping the original order
	 * of doctorList.
	 */
	private ArrayList<ListItemRegisterDoctorModel> searchDoctors(
			String searchText) {
		ArrayList<ListItemRegisterDoctorModel> result = new ArrayList<ListItemRegisterDoctorModel>();
		if (doctorList != null) {
			for (ListItemRegisterDoctorModel doctor : doctorList) {
				if (doctor.doctName.toLowerCase().contains(
						searchText.toLowerCase())) {
					result.add(doctor);
				}
			}
		}
		return result;
	}

	@Override
	public boolean canSearch(String newText) {
		return true;
	}
}
