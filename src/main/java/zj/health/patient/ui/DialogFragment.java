/*
 * Abstract base fragment whose helpers read extras from the host activity's launching Intent; each
 * helper returns null while the fragment has no activity.
 */
package zj.health.patient.ui;

import android.app.Activity;

import java.io.Serializable;

import zj.health.patient.activitys.base.BaseFragment;

public abstract class DialogFragment extends BaseFragment {
	
	protected boolean hasActivity() {
		return getActivity() != null;
	}
	
	@SuppressWarnings("unchecked")
	protected <V extends Serializable> V getSerializableArg(String key) {
		// The cast is unchecked, so a value of the wrong type fails in the caller.
		Activity activity = getActivity();
		return activity != null ? (V) activity.getIntent().getSerializableExtra(key) : null;
	}
	
	protected String getStringArg(String key) {
		Activity activity = getActivity();
		return activity != null ? activity.getIntent().getStringExtra(key) : null;
	}

}
