/*
 * Callbacks for a request target; RequestCallBackAdapter passes onMessage and onLoadStart on to
 * it.
 */
package zj.health.patient;

import android.os.Message;

public interface OnLoadingDialogListener<E> {

	void onResult(E obj);

	void onMessage(Message msg);

	void onLoadStart();
	
	int getRequestId();
}
