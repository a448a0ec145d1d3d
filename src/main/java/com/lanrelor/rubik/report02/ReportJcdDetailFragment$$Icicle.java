/*
 * Saves and restores the detail fragment's position, count and examination model in a Bundle, each
 * under BASE_KEY plus a name. The model is stored under "data" as a Parcelable.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

import com.lanrelor.rubik.report02.model.PhysicalExaminationDetailModel;

final class ReportJcdDetailFragment$$Icicle {
    private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.report02.ReportJcdDetailFragment$$Icicle.";

    private ReportJcdDetailFragment$$Icicle() {
    }

    public static void saveInstanceState(com.lanrelor.rubik.report02.ReportJcdDetailFragment target, Bundle state) {
        state.putInt(BASE_KEY + "position", target.position);
        state.putInt(BASE_KEY + "count", target.count);
        state.putParcelable(BASE_KEY + "data", target.model);
    }

    public static void restoreInstanceState(com.lanrelor.rubik.report02.ReportJcdDetailFragment target, Bundle state) {
        // With no bundle the fields keep their current values. A missing model key gives null, and
        // a missing position or count gives 0.
        if (state == null) {
            return;
        }
        target.position = state.getInt(BASE_KEY + "position");
        target.count = state.getInt(BASE_KEY + "count");
        target.model = (PhysicalExaminationDetailModel) state.getParcelable(BASE_KEY + "data");
    }
}
