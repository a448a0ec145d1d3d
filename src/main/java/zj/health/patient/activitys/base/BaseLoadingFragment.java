/*
 * Fragment version of the loading dialog: it is built in onCreate from the host activity, then
 * shown by onLoadStart and dismissed by onMessage.
 */
package zj.health.patient.activitys.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.utils.DialogHelper;

public class BaseLoadingFragment<T> extends Fragment implements
        OnLoadingDialogListener<T> {

    protected Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLoadingDialog();
    }

    private void initLoadingDialog() {
        if (getRequestId() == 0) {
            // getActivity gives the host here, since onCreate runs after attach. getRequestId is
            // called twice, so an override should return the same value both times.
            loadingDialog = DialogHelper.createLoadingDialog(getActivity());
        }
        else {
            loadingDialog = DialogHelper.createLoadingDialogWithText(getActivity(), getRequestId());
        }
    }

    @Override
    public void onLoadStart() {
        if (loadingDialog != null) {
            // Dismissing first means a second onLoadStart re-shows the same dialog instead of
            // stacking another.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
        }
    }

    @Override
    public void onMessage(Message message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getRequestId() {
        return 0;
    }

    /**
     * This class is concrete, unlike BaseLoadingActivity, so onResult defaults to doing nothing
     * and subclasses override it only when they use the response.
     */
    @Override
    public void onResult(T response) {
    }
}
