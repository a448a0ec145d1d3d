/*
 * Builds an explicit Intent for the given activity class, lets the optional listener add extras or
 * flags, then starts it from the calling activity.
 */
package com.pelvofen.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity by class, optionally letting the caller add extras or flags first.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public interface ActivityIntentListener {
        void config(Intent intent);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clazz) {
        startActivity(activity, clazz, null);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clazz,
            ActivityIntentListener listener) {
        Intent intent = new Intent(activity, clazz);
        // With a null listener the bare intent is started.
        if (listener != null) {
            listener.config(intent);
        }
        activity.startActivity(intent);
    }
}
