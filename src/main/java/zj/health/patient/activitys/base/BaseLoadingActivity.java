/*
 * Shows a modal loading dialog between onLoadStart and onMessage instead of swapping views; the
 * dialog is built once in onCreate.
 */
package zj.health.patient.activitys.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.utils.DialogHelper;

public abstract class BaseLoadingActivity<T> extends BaseActivity implements
        OnLoadingDialogListener<T> {

    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLoadingDialog();
    }

    private void initLoadingDialog() {
        // Read after super.onCreate; 0 gives the plain dialog, and any other value is passed as
        // the text id, so a subclass overriding getRequestId picks the dialog text.
        int id = getRequestId();
        if (id == 0) {
            loadingDialog = DialogHelper.createLoadingDialog(this);
        }
        else {
            loadingDialog = DialogHelper.createLoadingDialogWithText(this, id);
        }
    }

    @Override
    public void onLoadStart() {
        if (loadingDialog != null) {
            // A dialog already showing is dismissed first, so repeated calls leave a single shown
            // dialog.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
        }
    }

    @Override
    public void onMessage(Message message) {
        if (loadingDialog != null) {
            // Dismisses for any message, whatever its what value.
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getRequestId() {
        return 0;
    }

}
