package com.pelvofen.utils;

import android.view.View;

/**
 * Visibility helpers. Both take a null view without complaint.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * true hides the view (GONE), false shows it (VISIBLE).
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * true hides the view but keeps its space (INVISIBLE), false shows it (VISIBLE).
     */
    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
