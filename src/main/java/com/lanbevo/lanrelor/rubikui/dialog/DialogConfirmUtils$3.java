package com.lanbevo.lanrelor.rubikui.dialog;

import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class DialogConfirmUtils$3 implements android.view.View.OnClickListener {
    final DialogConfirmUtils utils;

    DialogConfirmUtils$3(DialogConfirmUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils.class);
        utils.dialog.dismiss();
    }
}
