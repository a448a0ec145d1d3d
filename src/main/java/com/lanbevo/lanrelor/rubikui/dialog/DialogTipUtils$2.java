/*
 * Click handler that logs the tap with CrashTrail and dismisses the DialogTipUtils dialog without
 * notifying any listener, so closing through it triggers no callback.
 */
package com.lanbevo.lanrelor.rubikui.dialog;

import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
class DialogTipUtils$2 implements android.view.View.OnClickListener {
    final DialogTipUtils utils;

    DialogTipUtils$2(DialogTipUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, com.lanbevo.lanrelor.rubikui.dialog.DialogTipUtils.class);
        utils.dialog.dismiss();
    }
}
