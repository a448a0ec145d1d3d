// Stand-in for the Bonree APM agent's com.bonree.agent.android.instrumentation.JSONObjectInstrumentation,
// which times JSON serialisation. Here it only serialises.
package com.bonree.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
