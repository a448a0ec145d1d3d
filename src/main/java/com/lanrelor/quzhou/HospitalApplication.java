/*
 * After the base AppContext setup, sets AppTheme as the default theme for both activity base
 * classes and turns on RegisterNoteActivity.showSubmitThree; HomeActivity is named as the main
 * activity.
 */
package com.lanrelor.quzhou;

import android.app.Activity;

import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.RegisterNoteActivity;

import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.activitys.base.BaseFragmentActivity;

/**
 * The app's Application: the concrete AppContext, with the home screen as main activity.
 */
public class HospitalApplication extends AppContext {

	@Override
	public void onCreate() {
		super.onCreate();
		BaseActivity.setDefaultTheme(R.style.AppTheme);
		BaseFragmentActivity.setDefaultTheme(R.style.AppTheme);
		RegisterNoteActivity.showSubmitThree = true;
	}

	@Override
	public Class<? extends Activity> getMainActivityClass() {
		return HomeActivity.class;
	}
}
