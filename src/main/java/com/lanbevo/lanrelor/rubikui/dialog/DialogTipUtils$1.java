/*
 * Click handler for a DialogTipUtils dialog that logs the tap through CrashTrail, calls the
 * owner's listener onConfirm and then dismisses the owner's dialog, reading both fields at click
 * time.
 */
package com.lanbevo.lanrelor.rubikui.dialog;

import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class DialogTipUtils$1 implements android.view.View.OnClickListener {
    final DialogTipUtils utils;

    DialogTipUtils$1(DialogTipUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogTipUtils.class);
        utils.listener.onConfirm();
        utils.dialog.dismiss();
    }
}
