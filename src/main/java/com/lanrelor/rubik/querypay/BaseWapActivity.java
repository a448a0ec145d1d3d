/*
 * Base activity that gives subclasses one tracked loading dialog and a map from request codes to
 * string tags. showDialog dismisses any current dialog first, so at most one is held.
 * dismissDialog clears the field, so calling it twice is harmless. Reusing a request code
 * overwrites its earlier tag.
 */
package com.lanrelor.rubik.querypay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.utils.DialogHelper;

public class BaseWapActivity extends BaseActivity {

    protected Dialog dialog;
    Map<Integer, String> requestTags = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showDialog() {
        dismissDialog();
        dialog = DialogHelper.createLoadingDialog(this);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void startActivityForResultWithTag(Intent intent, int requestCode, String tag) {
        startActivityForResult(intent, requestCode);
        requestTags.put(requestCode, tag);
    }

}
