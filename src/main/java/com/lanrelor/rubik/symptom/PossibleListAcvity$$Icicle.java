package com.lanrelor.rubik.symptom;

import android.os.Bundle;

/**
 * Only the symptoms are kept: the activity asks for the diseases and their details again.
 */
final class PossibleListAcvity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.symptom.PossibleListAcvity$$Icicle.";

  private PossibleListAcvity$$Icicle() {
  }

  public static void saveInstanceState(PossibleListAcvity target, Bundle outState) {
    outState.putParcelableArrayList(BASE_KEY + "symptoms", target.symptoms);
  }

  public static void restoreInstanceState(PossibleListAcvity target, Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    target.symptoms = savedInstanceState.getParcelableArrayList(BASE_KEY + "symptoms");
  }
}
