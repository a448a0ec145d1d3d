package com.pelvofen.analytics;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-time recording: every activity's onResume calls onPageStart, its onPause calls onPageEnd,
 * and onPageEnd logs the page name with the time it was shown.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

    private Analytics() {
    }

    /** Page start (onResume). */
    public static synchronized void onPageStart(Activity activity) {
        String page = activity.getClass().getName();
        resumedAt.put(page, SystemClock.elapsedRealtime());
        Log.d(TAG, "page start " + page);
    }

    /** Page end (onPause). */
    public static synchronized void onPageEnd(Activity activity) {
        String page = activity.getClass().getName();
        Long start = resumedAt.remove(page);
        long shown = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Log.d(TAG, "page end " + page + " " + shown + " ms");
    }
}
