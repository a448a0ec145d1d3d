/*
 * Saves notebookId into a state bundle under a key prefixed with this class's full name, and reads
 * it back. Restore returns early on a null bundle, leaving the field unchanged.
 */
package com.lanrelor.rubik.manual;

import android.os.Bundle;

final class EducationContextActivity$$Icicle {
    private static final String BASE_KEY = "com.lanrelor.rubik.manual.EducationContextActivity$$Icicle.";

    private EducationContextActivity$$Icicle() {
    }

    public static void saveInstanceState(EducationContextActivity target, Bundle state) {
        state.putLong(BASE_KEY + "notebookId", target.notebookId);
    }

    public static void restoreInstanceState(EducationContextActivity target, Bundle state) {
        if (state == null) {
            return;
        }
        // getLong gives 0 when the key is absent.
        target.notebookId = state.getLong(BASE_KEY + "notebookId");
    }
}
