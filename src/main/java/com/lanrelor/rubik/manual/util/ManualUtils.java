package com.lanrelor.rubik.manual.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reading position per notebook: the page open when the reader left it and the furthest
 * content page read. Both are 0 for a notebook never opened.
 */
public final class ManualUtils {

    private static final String PREFS = "education_manual";

    private ManualUtils() {
    }

    public static int getCurrentPage(Context context, String notebookId) {
        return prefs(context).getInt("current_" + notebookId, 0);
    }

    public static void saveCurrentPage(Context context, String notebookId, int page) {
        prefs(context).edit().putInt("current_" + notebookId, page).commit();
    }

    public static int getMaxPage(Context context, String notebookId) {
        return prefs(context).getInt("max_" + notebookId, 0);
    }

    public static void saveMaxPage(Context context, String notebookId, int page) {
        prefs(context).edit().putInt("max_" + notebookId, page).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
