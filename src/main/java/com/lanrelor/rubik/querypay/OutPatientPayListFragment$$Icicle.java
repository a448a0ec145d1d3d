package com.lanrelor.rubik.querypay;

import android.os.Bundle;

/**
 * Saves and restores type and card, which a recreated fragment no longer reads from its arguments.
 * The keys are prefixed with this class name so they cannot clash with other entries in the bundle.
 */
final class OutPatientPayListFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.querypay.OutPatientPayListFragment$$Icicle.";

  private OutPatientPayListFragment$$Icicle() {
  }

  public static void saveInstanceState(com.lanrelor.rubik.querypay.OutPatientPayListFragment target, Bundle outState) {
    outState.putInt(BASE_KEY + "type", target.type);
    outState.putParcelable(BASE_KEY + "card", target.card);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.querypay.OutPatientPayListFragment target, Bundle savedState) {
    if (savedState == null) {
      return;
    }
    target.type = savedState.getInt(BASE_KEY + "type");
    target.card = savedState.getParcelable(BASE_KEY + "card");
  }
}
