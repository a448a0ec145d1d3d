/*
 * Hosts DepartListFragment in the list container and gives it the search view created here, so the
 * search box can filter the departments. A tapped department arrives as a RegisterDepartEvent on
 * the Otto bus and opens RegisterDoctorListActivity with the department code and name. The
 * activity is registered on the bus only between onResume and onPause, so events are handled only
 * while it is in the foreground.
 */
package com.lanrelor.rubik.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.registration.event.RegisterDepartEvent;

import zj.health.patient.BusProvider;
import zj.health.patient.CustomSearchView;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

@Instrumented
public class RegisterDepartListActivity extends BaseFragmentActivity {

	private DepartListFragment departFragment;
	private HeaderView header;
	private CustomSearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_search_list_fragment);
		header = new HeaderView(this);
		header.setTitle(R.string.disease_detail_class_name);
		searchView = new CustomSearchView(this);
		searchView.setSearchButtonVisible(true).setHint(R.string.register_search_depart);
		departFragment = DepartListFragment.newInstance();
		// Must be set before the list loads, so that showDeparts can attach the adapter filter.
		departFragment.setSearchView(searchView);
		// Not added to the back stack, so Back leaves the activity instead of emptying the
		// container.
		switchFragment(departFragment, false);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void switchFragment(DepartListFragment targetFragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.list_container, targetFragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Registration is balanced by the unregister in onPause; Otto rejects a second
        // registration of the same subscriber.
        BusProvider.getBus().register(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

	@Subscribe
	public void onItemClick(RegisterDepartEvent event)
	{
		Intent intent = new Intent(this, RegisterDoctorListActivity.class);
		// deptCode carries the fragment's item.deptId, and the doctor list reads it as
		// "dept_code".
		intent.putExtra("dept_code", event.deptCode);
		intent.putExtra("dept_name", event.deptName);
		startActivity(intent);
	}
}
