/*
 * Creates, without showing them, the app's common dialogs: a loading dialog with a resource
 * message, and AlertDialogs with one or two buttons. A button is added only when its label is
 * non-null, so passing null leaves it out.
 */
package zj.health.patient.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrelor.resource.R;
import com.pelvofen.widget.LoadingDialog;

public final class DialogHelper {

	private DialogHelper() {

	}

	public static Dialog createLoadingDialog(Context context) {
		// Uses the default loading text resource.
		return createLoadingDialogWithText(context, R.string.dialog_loading_text);
	}

	public static Dialog createLoadingDialogWithText(Context context, int resid) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(resid);
		return dialog;
	}

	public static Dialog createTwoButtonDialog(Context context, String title, 
			String message, DialogInterface.OnClickListener listener0, DialogInterface.OnClickListener listener1,
			String button0, String button1) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// button0 becomes the positive button and button1 the negative one, each with its own
		// listener.
		if(button0 != null)
			builder.setPositiveButton(button0, listener0);
		if(button1 != null)
			builder.setNegativeButton(button1, listener1);
		return builder.create();
	}
	
	public static Dialog createOneButtonDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The single button goes in the negative slot.
		if(button != null)
			builder.setNegativeButton(button, listener);
		return builder.create();
	}
}
