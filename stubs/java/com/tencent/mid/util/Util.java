// Stand-in for com.tencent.mid.util.Util of the Tencent MID (device id) SDK, which is not served
// by Maven Central: the two helpers its config class com.tencent.mid.b.a calls.
package com.tencent.mid.util;

import android.util.Log;

public class Util {

    private static final String TAG = "MID";

    /**
     * @return true for a string that holds more than white space
     */
    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() != 0;
    }

    public static void logWarn(Throwable t) {
        Log.w(TAG, t.toString(), t);
    }
}
