// Stand-in for the Bonree APM agent's com.bonree.agent.android.instrumentation.HttpInstrumentation,
// which wraps connections to time them. Here the connection is handed back unwrapped.
package com.bonree.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
