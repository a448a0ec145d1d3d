/*
 * A base RequestCallback that fills in defaults: request type 0 and error code -1 for every raw
 * code. It forwards messages and finish events to the target only when the target implements
 * OnLoadingDialogListener. The one-argument constructor makes the activity its own target.
 */
package zj.health.patient;

import android.app.Activity;
import android.os.Message;

import com.pelvofen.httpclient.RequestCallback;

public abstract class RequestCallBackAdapter<T> implements RequestCallback<T> {

	protected Activity activity;
	protected Object target;

	public RequestCallBackAdapter(Activity activity) {
		this(activity, activity);
	}

	public RequestCallBackAdapter(Activity activity, Object target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onFinish() {
		// When a request finishes, the target's onLoadStart is called; any other target gets
		// nothing.
		if (target instanceof OnLoadingDialogListener) {
			((OnLoadingDialogListener<?>) target).onLoadStart();
		}
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public int getErrorCode() {
		return -1;
	}

	@Override
	public int mapErrorCode(int rawCode) {
		return getErrorCode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (target instanceof OnLoadingDialogListener) {
			((OnLoadingDialogListener<?>) target).onMessage(msg);
		}
	}

	@SuppressWarnings("unchecked")
	public <V> V getTarget() {
		// Unchecked cast, so a wrong V fails at the caller's assignment.
		return (V) target;
	}
}
