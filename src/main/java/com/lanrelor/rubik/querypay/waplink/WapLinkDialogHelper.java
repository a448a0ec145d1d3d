/*
 * Builds the platform dialogs the web layer needs without showing them: a loading dialog with a
 * text resource, a two-button confirm dialog and a one-button alert. Callers must call show
 * themselves.
 */
package com.lanrelor.rubik.querypay.waplink;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrelor.resource.R;
import com.pelvofen.widget.LoadingDialog;

public final class WapLinkDialogHelper {

    /**
     * Only static factories; no instances are made.
     */
    private WapLinkDialogHelper() {
    }

    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, R.string.dialog_loading_text);
    }

    public static Dialog createLoadingDialog(Context context, int text) {
        LoadingDialog pd = new LoadingDialog(context);
        pd.setMessage(text);
        return pd;
    }

    public static Dialog createConfirmDialog(Context context, String title, String content,
                                             DialogInterface.OnClickListener okHandler, DialogInterface.OnClickListener cancelHandler,
                                             String okText, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // A null text leaves that button off, so its handler is never attached.
        if (okText != null) {
            builder.setPositiveButton(okText, okHandler);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelHandler);
        }
        return builder.create();
    }

    public static Dialog createAlertDialog(Context context, String title, String content,
                                           DialogInterface.OnClickListener okHandler, String okText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // The single button sits in the negative slot. With a null okText there is no button and
        // okHandler never runs, so only back or an outside tap closes the dialog.
        if (okText != null) {
            builder.setNegativeButton(okText, okHandler);
        }
        return builder.create();
    }

}
