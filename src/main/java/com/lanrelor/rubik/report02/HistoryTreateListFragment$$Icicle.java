/*
 * Saves and restores HistoryTreateListFragment's patientCode in a Bundle, under this class's full
 * name plus "card". These pair with the Bundles calls in that fragment.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class HistoryTreateListFragment$$Icicle {
  private static final String BASE_KEY =
      "com.lanrelor.rubik.report02.HistoryTreateListFragment$$Icicle.";

  private HistoryTreateListFragment$$Icicle() {}

  public static void saveInstanceState(HistoryTreateListFragment object, Bundle state) {
    state.putString(BASE_KEY + "card", object.patientCode);
  }

  public static void restoreInstanceState(HistoryTreateListFragment object, Bundle state) {
    // A null state leaves patientCode unchanged.
    if (state == null) {
      return;
    }
    object.patientCode = state.getString(BASE_KEY + "card");
  }
}
