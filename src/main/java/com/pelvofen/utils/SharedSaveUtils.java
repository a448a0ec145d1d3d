package com.pelvofen.utils;

import android.content.Context;

public final class SharedSaveUtils {

    private SharedSaveUtils() {
    }

    /**
     * Reads an int from the private preferences file prefsName; 0 when it was never stored.
     */
    public static int getInt(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
