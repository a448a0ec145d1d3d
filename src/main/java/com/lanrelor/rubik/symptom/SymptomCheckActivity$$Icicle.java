package com.lanrelor.rubik.symptom;

import android.os.Bundle;

final class SymptomCheckActivity$$Icicle {
  /**
   * Each key starts with the class name, so it cannot clash with other entries in the same Bundle.
   */
  private static final String BASE_KEY = "com.lanrelor.rubik.symptom.SymptomCheckActivity$$Icicle.";

  private SymptomCheckActivity$$Icicle() {
  }

  public static void saveInstanceState(SymptomCheckActivity target, Bundle outState) {
    outState.putInt(BASE_KEY + "type", target.type);
  }

  public static void restoreInstanceState(SymptomCheckActivity target, Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // getInt returns 0 when the key is absent, the value saved while the body list is shown.
    target.type = savedInstanceState.getInt(BASE_KEY + "type");
  }
}
