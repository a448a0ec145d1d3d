/*
 * Saves the activity's diseases list into a Bundle under one prefixed key and reads it back on
 * recreation. Restore returns at once when no Bundle is given.
 */
package com.lanrelor.rubik.symptom;

import android.os.Bundle;

final class PossibleDiseaseListActivity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.symptom.PossibleDiseaseListActivity$$Icicle.";

   public static void saveInstanceState(com.lanrelor.rubik.symptom.PossibleDiseaseListActivity target, Bundle state) {
    state.putSerializable(BASE_KEY + "list", target.diseases);
  }

   public static void restoreInstanceState(com.lanrelor.rubik.symptom.PossibleDiseaseListActivity target, Bundle state) {
    if (state == null) {
      return;
    }
    // The cast expects an ArrayList written by saveInstanceState under this key; a missing key
    // leaves diseases null.
    target.diseases = (java.util.ArrayList<com.lanrelor.rubik.symptom.model.ListItemDiseaseModel>) state.getSerializable(BASE_KEY + "list");
  }

  private PossibleDiseaseListActivity$$Icicle() { }
}
