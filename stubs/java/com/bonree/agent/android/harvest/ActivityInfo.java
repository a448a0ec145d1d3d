// Stand-in for the Bonree APM agent's com.bonree.agent.android.harvest.ActivityInfo (activity
// timing traces). The agent is an outside monitoring service; here every call does nothing.
package com.bonree.agent.android.harvest;

public final class ActivityInfo {

    private ActivityInfo() {
    }

    public static void startTraceActivity(String activityName) {
    }

    public static void endTraceActivity(String activityName) {
    }

    public static void onStartTrace(String activityName) {
    }

    public static void endStartTrace(String activityName) {
    }

    public static void resumeActivity(String activityName, String resumedName) {
    }

    public static void endResumeTrace(String activityName) {
    }

    public static void pauseActivity(String activityName) {
    }
}
