/*
 * Saves and restores ReportExaminationDetailActivity's patientName, patientCode and details list
 * in a Bundle, each under this class's full name plus a suffix. details uses the suffix "data" and
 * is stored as a parcelable list, which requires PhysicalExaminationDetailModel to be Parcelable.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class ReportExaminationDetailActivity$$Icicle {
  private static final String BASE_KEY =
      "com.lanrelor.rubik.report02.ReportExaminationDetailActivity$$Icicle.";

  private ReportExaminationDetailActivity$$Icicle() {}

  public static void saveInstanceState(ReportExaminationDetailActivity object, Bundle state) {
    state.putString(BASE_KEY + "patientName", object.patientName);
    state.putString(BASE_KEY + "patientCode", object.patientCode);
    state.putParcelableArrayList(BASE_KEY + "data", object.details);
  }

  public static void restoreInstanceState(ReportExaminationDetailActivity object, Bundle state) {
    // A null state leaves all three fields as they were.
    if (state == null) {
      return;
    }
    object.patientName = state.getString(BASE_KEY + "patientName");
    object.patientCode = state.getString(BASE_KEY + "patientCode");
    object.details = state.getParcelableArrayList(BASE_KEY + "data");
  }
}
