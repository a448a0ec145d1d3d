/*
 * Copies the list fragment's patient name, patient code and type into a Bundle and back. Each
 * value is stored under BASE_KEY plus the field name, so these keys stay apart from the plain keys
 * the fragment uses in its arguments.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class ReportExaminationListFragment$$Icicle {
    private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.report02.ReportExaminationListFragment$$Icicle.";

    private ReportExaminationListFragment$$Icicle() {
    }

    public static void saveInstanceState(com.lanrelor.rubik.report02.ReportExaminationListFragment target, Bundle state) {
        state.putString(BASE_KEY + "patientName", target.patientName);
        state.putString(BASE_KEY + "patientCode", target.patientCode);
        state.putInt(BASE_KEY + "type", target.type);
    }

    public static void restoreInstanceState(com.lanrelor.rubik.report02.ReportExaminationListFragment target, Bundle state) {
        // A null bundle leaves all three fields untouched, whereas a missing key yields null for
        // the strings and 0 for the type.
        if (state == null) {
            return;
        }
        target.patientName = state.getString(BASE_KEY + "patientName");
        target.patientCode = state.getString(BASE_KEY + "patientCode");
        target.type = state.getInt(BASE_KEY + "type");
    }
}
