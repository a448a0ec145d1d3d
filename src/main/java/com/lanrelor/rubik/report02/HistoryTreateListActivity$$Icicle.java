/*
 * Saves and restores HistoryTreateListActivity's patientCode in a Bundle, under a key prefixed
 * with this class's full name so it cannot clash with other entries.
 */
package com.lanrelor.rubik.report02;

import android.os.Bundle;

final class HistoryTreateListActivity$$Icicle {
  private static final String BASE_KEY =
      "com.lanrelor.rubik.report02.HistoryTreateListActivity$$Icicle.";

  private HistoryTreateListActivity$$Icicle() {}

  public static void saveInstanceState(HistoryTreateListActivity object, Bundle state) {
    state.putString(BASE_KEY + "patientCode", object.patientCode);
  }

  public static void restoreInstanceState(HistoryTreateListActivity object, Bundle state) {
    // A null state means there is nothing to restore, and the field keeps its current value.
    if (state == null) {
      return;
    }
    object.patientCode = state.getString(BASE_KEY + "patientCode");
  }
}
