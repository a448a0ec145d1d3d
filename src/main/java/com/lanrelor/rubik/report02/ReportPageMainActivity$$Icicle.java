/*
 * Saves and restores the report activity's selected tab, a size counter, and the patient code and
 * name in a Bundle under BASE_KEY-prefixed keys.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class ReportPageMainActivity$$Icicle {
    private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.report02.ReportPageMainActivity$$Icicle.";

    private ReportPageMainActivity$$Icicle() {
    }

    public static void saveInstanceState(com.lanrelor.rubik.report02.ReportPageMainActivity target, Bundle state) {
        // The tab index is stored under the key "type", not under its field name, and is read back
        // under the same key.
        state.putInt(BASE_KEY + "type", target.currentTab);
        state.putInt(BASE_KEY + "question_new_size", target.questionNewSize);
        state.putString(BASE_KEY + "patientCode", target.patientCode);
        state.putString(BASE_KEY + "patientName", target.patientName);
    }

    public static void restoreInstanceState(com.lanrelor.rubik.report02.ReportPageMainActivity target, Bundle state) {
        // With no bundle, as on a first launch, every field keeps its declared or current value.
        if (state == null) {
            return;
        }
        target.currentTab = state.getInt(BASE_KEY + "type");
        target.questionNewSize = state.getInt(BASE_KEY + "question_new_size");
        target.patientCode = state.getString(BASE_KEY + "patientCode");
        target.patientName = state.getString(BASE_KEY + "patientName");
    }
}
