package zj.health.patient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrelor.resource.R;

public final class UIHelper {

    private UIHelper() {
    }

    /**
     * Asks to confirm; the listener gets BUTTON_POSITIVE for 确定 and BUTTON_NEGATIVE for 取消.
     */
    public static Dialog createConfirmDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.utils_dialog_title)
                .setMessage(R.string.utils_confirm_message)
                .setPositiveButton(R.string.utils_dialog_ok, listener)
                .setNegativeButton(R.string.utils_dialog_cancel, listener)
                .create();
    }

    /**
     * Shows msgRes with a single 确定 button that calls the listener.
     */
    public static Dialog createTipsDialog(Context context, int msgRes, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.utils_dialog_title)
                .setMessage(msgRes)
                .setPositiveButton(R.string.utils_dialog_ok, listener)
                .create();
    }
}
