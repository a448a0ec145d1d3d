// Stand-in for the Bonree APM agent's com.bonree.agent.android.instrumentation.JSONArrayInstrumentation,
// which times JSON serialisation. Here it only serialises.
package com.bonree.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {

    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
