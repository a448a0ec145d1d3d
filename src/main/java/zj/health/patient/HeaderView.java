/*
 * Controls a header bar in the activity's layout: left and right icon buttons with captions, a
 * title and a progress bar, all found by fixed ids. Setters return this for chaining. The left
 * small button calls close, which finishes the activity and, when backToParent is set, also starts
 * targetClass. targetClass defaults to the app's main activity class. showHome and the
 * two-argument setTargetClass decide where the user lands after close.
 */
package zj.health.patient;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;
import com.pelvofen.utils.ActivityUtils;
import com.pelvofen.utils.ViewUtils;

public final class HeaderView {
	ImageButton leftLargeButton;
	ImageButton leftSmallButton;
	TextView leftText;
	TextView titleView;
	ImageButton rightLargeButton;
	ImageButton rightSmallButton;
	TextView rightText;
	ProgressBar progressBar;

	private final Activity activity;
	private Class<? extends Activity> targetClass;
	private boolean backToParent;

	public HeaderView(Activity activity) {
		BK.bind(this, activity);
		this.activity = activity;
		this.leftLargeButton = BK.findView(this.activity, R.id.header_left_large);
		this.leftSmallButton = BK.findView(this.activity, R.id.header_left_small);
		this.leftText = BK.findView(this.activity, R.id.header_left_text);
		this.titleView = BK.findView(this.activity, R.id.header_title);
		this.rightLargeButton = BK.findView(this.activity, R.id.header_right_large);
		this.rightSmallButton = BK.findView(this.activity, R.id.header_right_small);
		this.rightText = BK.findView(this.activity, R.id.header_right_text);
		this.progressBar = BK.findView(this.activity, R.id.header_progress);
		// Default destination for close(); the setTargetClass methods replace it.
		this.targetClass = AppContext.getInstance().getMainActivityClass();
		this.leftSmallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left small button is the only control wired here; the right-hand buttons get
				// no click handling from this class.
				close();
			}
		});
	}

	public HeaderView setLeftVisible(boolean visible) {
		ViewUtils.setInvisible(this.leftSmallButton, !visible);
		ViewUtils.setInvisible(this.leftText, !visible);
		return this;
	}

	public HeaderView setRightVisible(boolean visible) {
		ViewUtils.setInvisible(this.rightSmallButton, !visible);
		ViewUtils.setInvisible(this.rightText, !visible);
		return this;
	}

	public HeaderView setLeftIcon(int icon) {
		this.leftSmallButton.setImageResource(icon);
		return this;
	}

	/**
	 * word: the text shown under the icon, whose face is a placeholder.
	 */
	public HeaderView showRightIconAndText(int icon, int word) {
		this.rightSmallButton.setImageResource(icon);
		// Each view is un-hidden as well, so icon and caption appear even if
		// setRightVisible(false) hid them before.
		ViewUtils.setGone(this.rightSmallButton, false);
		this.rightText.setText(word);
		ViewUtils.setGone(this.rightText, false);
		return this;
	}

	public HeaderView setRightIcon(int icon) {
		this.rightSmallButton.setImageResource(icon);
		return this;
	}

	public HeaderView setProgressShown(boolean visible) {
		ViewUtils.setGone(this.progressBar, !visible);
		return this;
	}

	public HeaderView showHome() {
		// Besides the setters, this is the only place that turns backToParent on, so close will
		// relaunch targetClass.
		this.backToParent = true;
		this.leftSmallButton.setImageResource(R.drawable.ico_header_home);
		return this;
	}

	public HeaderView showBack() {
		// Changes only the icon, so backToParent stays as it was; after showHome, pressing back
		// still starts targetClass.
		this.leftSmallButton.setImageResource(R.drawable.ico_header_back);
		return this;
	}

	public HeaderView setTitle(int text) {
		this.titleView.setText(text);
		return this;
	}

	public HeaderView setTitle(CharSequence text) {
		this.titleView.setText(text);
		return this;
	}

	public String getTitle() {
		return titleView.getText().toString();
	}

	public HeaderView setTitleBackground(int resId) {
		this.titleView.setBackgroundResource(resId);
		return this;
	}

	/**
	 * Leaves backToParent unchanged, so the new target is started only if backToParent was already
	 * on.
	 */
	public HeaderView setTargetClass(Class<Activity> targetClass) {
		this.targetClass = targetClass;
		return this;
	}

	public HeaderView setTargetClass(Class<? extends Activity> targetClass, boolean backToParent) {
		this.targetClass = targetClass;
		this.backToParent = backToParent;
		return this;
	}

	public void setBackToParent(boolean backToParent) {
		this.backToParent = backToParent;
	}

	public void close() {
		// The activity is finished first, and targetClass is then started from the finishing
		// activity.
		activity.finish();
		if (backToParent && activity != null) {
			// With the defaults, for example after showHome alone, this opens the app's main
			// activity class.
			ActivityUtils.startActivity(activity, targetClass);
		}
	}
}
