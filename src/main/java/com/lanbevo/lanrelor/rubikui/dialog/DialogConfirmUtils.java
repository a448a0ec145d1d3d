/*
 * Builds a centered confirmation dialog from a layout, fills in the title, message and two button
 * labels, and passes button taps to a DialogConfirmListener. Each constructor stores the listener
 * and then calls the six-argument initDialog, which creates the Dialog, sizes it to 80% of the
 * screen width and attaches three click handlers that hold a back-reference to this object.
 * Confirm and cancel call the listener first and then dismiss, while the close icon only
 * dismisses. The context must be an Activity, because initDialog casts it to read the screen size.
 */
package com.lanbevo.lanrelor.rubikui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.rubikui.R;
import com.pelvofen.utils.ViewUtils;

public final class DialogConfirmUtils {
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Replaced on every initDialog call; the click handlers read it at click time, so they dismiss
	 * the most recently built dialog.
	 */
	Dialog dialog;
	/**
	 * The confirm and cancel handlers call this without a null check, so a null listener throws on
	 * those taps.
	 */
	DialogConfirmListener listener;

	public DialogConfirmUtils(Context context, String msg, final DialogConfirmListener listener) {
		this.listener = listener;
		initDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(R.string.dialog_cancle), context.getString(R.string.dialog_ok), false);
	}

	public DialogConfirmUtils(Context context, String msg, int negativeTextId, int positiveTextId,
							  final DialogConfirmListener listener) {
		this.listener = listener;
		initDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(negativeTextId), context.getString(positiveTextId), false);
	}

	public DialogConfirmUtils(Context context, int titleId, String msg, int negativeTextId, int positiveTextId,
							  final DialogConfirmListener listener) {
		this.listener = listener;
		initDialog(context, context.getString(titleId), msg,
				context.getString(negativeTextId), context.getString(positiveTextId), false);
	}

	/**
	 * Only this constructor passes isClose through; every other path passes false, which hides the
	 * close icon and makes the dialog non-cancelable.
	 */
	public DialogConfirmUtils(Context context, String title, String msg, int negativeTextId,
							  int positiveTextId, final DialogConfirmListener listener, boolean isClose) {
		this.listener = listener;
		initDialog(context, title, msg,
				context.getString(negativeTextId), context.getString(positiveTextId), isClose);
	}

	public DialogConfirmUtils(Context context, String title, String msg, int negativeTextId, int positiveTextId,
							  final DialogConfirmListener listener) {
		this.listener = listener;
		initDialog(context, title, msg,
				context.getString(negativeTextId), context.getString(positiveTextId), false);
	}

	public DialogConfirmUtils(Context context, String title, String msg, String negativeText, String positiveText,
							  final DialogConfirmListener listener) {
		this.listener = listener;
		initDialog(context, title, msg, negativeText, positiveText, false);
	}

	/**
	 * Uses the default title string and does not set the listener, so it relies on one already
	 * stored by a constructor.
	 */
	@SuppressLint("InflateParams")
	public void initDialog(Context context, int negativeTextId, int positiveTextId, String msg) {
		initDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(negativeTextId), context.getString(positiveTextId), false);
	}

	@SuppressLint("InflateParams")
	public void initDialog(Context context, String title, String msg, String negativeText,
						   String positiveText, boolean isClose) {
		dialog = new Dialog(context, R.style.SpinnerDialog);
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		// The display size comes from the Activity's window manager; a non-Activity context throws
		// ClassCastException on this cast.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// For example, a 1080-pixel-wide screen gives a content width of 864, while the height
		// wraps the content.
		int width = (int) (metrics.widthPixels * 0.8);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(mView, params);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		// The attributes are written back unchanged after the gravity is set.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		TextView tvMsg = (TextView) mView.findViewById(R.id.tv_msg);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		Button btnCancle = (Button) mView.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) mView.findViewById(R.id.btn_confirm);
		// Lets a message longer than the text view's height scroll inside it.
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// A blank or whitespace-only title keeps the layout's default title text; a null title
		// throws here.
		if (title.trim().length() > 0) {
			tvTitle.setText(title);
		}
		tvMsg.setText(msg);
		btnCancle.setText(negativeText);
		btnOk.setText(positiveText);
		// With isClose false, the close icon is hidden and the back key cannot cancel; taps
		// outside are already blocked above.
		if (!isClose) {
			ViewUtils.setGone(mView.findViewById(R.id.iv_close), true);
			dialog.setCancelable(false);
		}
		btnOk.setOnClickListener(new ConfirmClickListener(this));
		btnCancle.setOnClickListener(new CancelClickListener(this));
		// The close handler is attached even when the icon is hidden.
		mView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
	}

	public interface DialogConfirmListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * Logs the click through CrashTrail, then calls onConfirm while the dialog is still showing,
	 * and dismisses it only afterwards.
	 */
	@Instrumented
	static class ConfirmClickListener implements android.view.View.OnClickListener {
		final DialogConfirmUtils utils;

		ConfirmClickListener(DialogConfirmUtils utils) {
			this.utils = utils;
		}

		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils.class);
			utils.listener.onConfirm();
			utils.dialog.dismiss();
		}
	}

	/**
	 * Same order as confirm: log the click, call onCancel, then dismiss.
	 */
	@Instrumented
	static class CancelClickListener implements android.view.View.OnClickListener {
		final DialogConfirmUtils utils;

		CancelClickListener(DialogConfirmUtils utils) {
			this.utils = utils;
		}

		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils.class);
			utils.listener.onCancel();
			utils.dialog.dismiss();
		}
	}

	/**
	 * Dismisses without calling the listener, so neither onConfirm nor onCancel runs when the
	 * dialog is closed this way.
	 */
	@Instrumented
	static class CloseClickListener implements android.view.View.OnClickListener {
		final DialogConfirmUtils utils;

		CloseClickListener(DialogConfirmUtils utils) {
			this.utils = utils;
		}

		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils.class);
			utils.dialog.dismiss();
		}
	}
}
