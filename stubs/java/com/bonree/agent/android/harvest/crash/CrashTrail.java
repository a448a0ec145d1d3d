// Stand-in for the Bonree APM agent's com.bonree.agent.android.harvest.crash.CrashTrail (user
// action trail kept for crash reports). The agent is an outside monitoring service; here every
// call does nothing.
package com.bonree.agent.android.harvest.crash;

import android.view.View;

public final class CrashTrail {

    private static final CrashTrail INSTANCE = new CrashTrail();

    private CrashTrail() {
    }

    public static CrashTrail getInstance() {
        return INSTANCE;
    }

    /**
     * @param source the class or the object whose listener saw the click
     */
    public void onClickEventEnter(View view, Object source) {
    }

    public void onItemClickEnter(View view, int position, Object source) {
    }

    public void onPageSelectedEnter(int position, Object source) {
    }
}
