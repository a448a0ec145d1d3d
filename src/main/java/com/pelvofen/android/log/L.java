package com.pelvofen.android.log;

import android.util.Log;

public final class L {

    private L() {
    }

    /**
     * Logs at debug level; msg is a String.format pattern only when args are given.
     */
    public static void log(String tag, String msg, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
