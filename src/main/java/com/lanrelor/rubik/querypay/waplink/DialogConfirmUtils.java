package com.lanrelor.rubik.querypay.waplink;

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
import com.lanrelor.rubik.querypay.zhejiangshengertong.R;
import com.pelvofen.utils.ViewUtils;

public final class DialogConfirmUtils {

	DialogConfirmListener listener;

	Dialog dialog;

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 确认或取消回调
	 */
	public interface DialogConfirmListener {

		/**
		 * 点确定后回调
		 */
		void onConfirm();

		/**
		 * 点取消后回调
		 */
		void onCancel();
	}

	/**
	 * 以默认的标题、确认按钮、取消按钮构造对话框
	 * 
	 * @param context
	 * @param msg
	 *            要弹出的消息
	 * @param listener
	 *            处理器
	 */
	public DialogConfirmUtils(Context context, String msg,
			DialogConfirmListener listener) {
		this.listener = listener;
		showDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(R.string.dialog_cancle),
				context.getString(R.string.dialog_ok), false);
	}

	/**
	 * 根据msg，leftBtn，rightBtn显示对话框，使用默认标题
	 * 
	 * @param context
	 * @param msg
	 *            要弹出的消息
	 * @param leftBtnRId
	 *            左边按钮显示的字符串资源id
	 * @param rightBtnRId
	 *            右边按钮显示的字符串资源id
	 * @param listener
	 *            处理器
	 */
	public DialogConfirmUtils(Context context, String msg, int leftBtnRId,
			int rightBtnRId, DialogConfirmListener listener) {
		this.listener = listener;
		showDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(leftBtnRId), context.getString(rightBtnRId),
				false);
	}

	/**
	 * 根据title， msg，leftBtn，rightBtn显示对话框
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            对话框标题
	 * @param msg
	 *            对话框显示的消息
	 * @param leftBtnRId
	 *            取消按钮显示字符串资源id
	 * @param rightBtnRId
	 *            确定按钮显示字符串资源id
	 * @param listener
	 *            处理器
	 */
	public DialogConfirmUtils(Context context, int title, String msg,
			int leftBtnRId, int rightBtnRId, DialogConfirmListener listener) {
		this.listener = listener;
		showDialog(context, context.getString(title), msg,
				context.getString(leftBtnRId), context.getString(rightBtnRId),
				false);
	}

	/**
	 * 这里提供了一个重载方法，用于控制dialog是否可取消
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            dialog显示的标题
	 * @param msg
	 *            dialog显示的消息
	 * @param leftBtnRId
	 *            取消按钮显示字符串资源id
	 * @param rightBtnRId
	 *            确定按钮显示字符串资源id
	 * @param listener
	 *            处理器
	 * @param isCancelable
	 *            是否可取消
	 */
	public DialogConfirmUtils(Context context, String title, String msg,
			int leftBtnRId, int rightBtnRId, DialogConfirmListener listener,
			boolean isCancelable) {
		this.listener = listener;
		showDialog(context, title, msg, context.getString(leftBtnRId),
				context.getString(rightBtnRId), isCancelable);
	}

	/**
	 * 根据title， msg，leftBtn，rightBtn显示对话框
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            对话框显示的标题
	 * @param msg
	 *            对话框显示的消息
	 * @param leftBnt
	 *            取消按钮显示的字符串资源id
	 * @param rightBnt
	 *            确定按钮显示的字符串资源id
	 * @param listener
	 *            处理器
	 */
	public DialogConfirmUtils(Context context, String title, String msg,
			int leftBnt, int rightBnt, DialogConfirmListener listener) {
		this.listener = listener;
		showDialog(context, title, msg, context.getString(leftBnt),
				context.getString(rightBnt), false);
	}

	/**
	 * 根据title， msg，leftBtn，rightBtn显示对话框
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            对话框显示的标题
	 * @param msg
	 *            对话框显示的消息
	 * @param leftBtn
	 *            取消按钮显示的字符串
	 * @param rightBtn
	 *            确定按钮显示的字符串
	 * @param listener
	 *            处理器
	 */
	public DialogConfirmUtils(Context context, String title, String msg,
			String leftBtn, String rightBtn, DialogConfirmListener listener) {
		this.listener = listener;
		showDialog(context, title, msg, leftBtn, rightBtn, false);
	}

	@SuppressLint("InflateParams")
	public void showWithDefaultTitle(Context context, int leftBtn,
			int rightBtn, String msg) {
		showDialog(context, context.getString(R.string.dialog_title), msg,
				context.getString(leftBtn), context.getString(rightBtn), false);
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            对话框显示的标题
	 * @param msg
	 *            对话框显示的消息
	 * @param leftBtn
	 *            取消按钮显示的字符串
	 * @param rightBtn
	 *            确定按钮显示的字符串
	 * @param isCancelable
	 *            点击屏幕和系统返回按钮对话框是否可以取消
	 */
	@SuppressLint("InflateParams")
	public void showDialog(Context context, String title, String msg,
			String leftBtn, String rightBtn, boolean isCancelable) {
		dialog = new Dialog(context, R.style.SpinnerDialog);

		View root = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int dialogWidth = (int) (dm.widthPixels * 0.8);

		dialog.setContentView(root,
				new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);

		Window dlgWin = dialog.getWindow();
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		dlgWin.setGravity(Gravity.CENTER);

		dlgWin.setAttributes(lp);

		// 操作Dialog
		TextView message = (TextView) root.findViewById(R.id.tv_msg);
		TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
		Button btnLeft = (Button) root.findViewById(R.id.btn_cancel);
		Button btnRight = (Button) root.findViewById(R.id.btn_confirm);

		message.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置滚动
		// 显示数据

		if (title.trim().length() > 0) {
			tvTitle.setText(title);
		}

		message.setText(msg);

		btnLeft.setText(leftBtn);
		btnRight.setText(rightBtn);

		if (!isCancelable) {// 如果dialog不可取消，设置点击对话框之外不可取消，且去掉关闭按钮
			ViewUtils.setGone(root.findViewById(R.id.iv_close), true);
			dialog.setCancelable(false);
		}

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DialogConfirmUtils.class);
				listener.onConfirm();
				dialog.dismiss();
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DialogConfirmUtils.class);
				listener.onCancel();
				dialog.dismiss();
			}
		});
		root.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, DialogConfirmUtils.class);
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	
	
}
