/*
 * Copies the search fragment's number and type fields into a Bundle under BASE_KEY-prefixed keys
 * and reads them back. A null bundle on restore leaves both fields untouched.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

// Generated code from Icepick. Do not modify!
final class ReportSearchFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.report02.ReportSearchFragment$$Icicle.";

  private ReportSearchFragment$$Icicle() {
  }

  public static void saveInstanceState(ReportSearchFragment target, Bundle state) {
    state.putString(BASE_KEY + "number", target.number);
    state.putInt(BASE_KEY + "type", target.type);
  }

  public static void restoreInstanceState(ReportSearchFragment target, Bundle state) {
    if (null == state) {
      return;
    }
    target.number = state.getString(BASE_KEY + "number");
    target.type = state.getInt(BASE_KEY + "type");
  }
}
