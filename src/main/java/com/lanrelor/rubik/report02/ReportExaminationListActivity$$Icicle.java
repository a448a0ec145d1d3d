/*
 * Saves and restores ReportExaminationListActivity's patientName, patientCode and type in a
 * Bundle, each under this class's full name plus the field name. getInt gives 0 when the type key
 * is missing, the same default the activity uses for the intent extra.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class ReportExaminationListActivity$$Icicle {
  private static final String BASE_KEY =
      "com.lanrelor.rubik.report02.ReportExaminationListActivity$$Icicle.";

  private ReportExaminationListActivity$$Icicle() {}

  public static void saveInstanceState(ReportExaminationListActivity object, Bundle state) {
    state.putString(BASE_KEY + "patientName", object.patientName);
    state.putString(BASE_KEY + "patientCode", object.patientCode);
    state.putInt(BASE_KEY + "type", object.type);
  }

  public static void restoreInstanceState(ReportExaminationListActivity object, Bundle state) {
    // A null state leaves the fields unchanged.
    if (state == null) {
      return;
    }
    object.patientName = state.getString(BASE_KEY + "patientName");
    object.patientCode = state.getString(BASE_KEY + "patientCode");
    object.type = state.getInt(BASE_KEY + "type");
  }
}
