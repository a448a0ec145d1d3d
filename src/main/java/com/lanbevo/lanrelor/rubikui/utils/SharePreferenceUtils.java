/*
 * Reads and writes strings in one private shared-preferences store, fetched afresh from the given
 * context on each call.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;

/**
 * String values kept in the app's shared preferences file "rubik_share".
 */
public final class SharePreferenceUtils {

    private static final String PREFS = "rubik_share";

    private SharePreferenceUtils() {
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit saves synchronously on the calling thread before returning.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
