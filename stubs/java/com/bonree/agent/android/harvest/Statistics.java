// Stand-in for the Bonree APM agent's com.bonree.agent.android.harvest.Statistics (custom event
// counting). The agent is an outside monitoring service; here every call does nothing.
package com.bonree.agent.android.harvest;

public final class Statistics {

    private Statistics() {
    }

    public static void onEvent(String eventId, String eventName) {
    }
}
