/*
 * Saves and restores ReportAssayActivity's patientName and patientCode in a Bundle, each under
 * this class's full name plus the field name. The activity reaches these through its Bundles
 * calls.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class ReportAssayActivity$$Icicle {
  private static final String BASE_KEY =
      "com.lanrelor.rubik.report02.ReportAssayActivity$$Icicle.";

  private ReportAssayActivity$$Icicle() {}

  public static void saveInstanceState(ReportAssayActivity object, Bundle state) {
    state.putString(BASE_KEY + "patientName", object.patientName);
    state.putString(BASE_KEY + "patientCode", object.patientCode);
  }

  public static void restoreInstanceState(ReportAssayActivity object, Bundle state) {
    // A null state leaves both fields as they were.
    if (state == null) {
      return;
    }
    object.patientName = state.getString(BASE_KEY + "patientName");
    object.patientCode = state.getString(BASE_KEY + "patientCode");
  }
}
