/*
 * Copies the fragment's type, name and card fields into a Bundle and back, each under BASE_KEY
 * plus the field name, so they cannot clash with plain keys like the "type" argument. Restoring
 * from a null bundle returns early and leaves the fields unchanged.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

// Generated code from Icepick. Do not modify!
final class ReportReportPageFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.report02.ReportReportPageFragment$$Icicle.";

  private ReportReportPageFragment$$Icicle() {
  }

  public static void saveInstanceState(ReportReportPageFragment target, Bundle state) {
    state.putInt(BASE_KEY + "type", target.type);
    state.putString(BASE_KEY + "name", target.name);
    state.putString(BASE_KEY + "card", target.card);
  }

  public static void restoreInstanceState(ReportReportPageFragment target, Bundle state) {
    if (null == state) {
      return;
    }
    target.type = state.getInt(BASE_KEY + "type");
    target.name = state.getString(BASE_KEY + "name");
    target.card = state.getString(BASE_KEY + "card");
  }
}
