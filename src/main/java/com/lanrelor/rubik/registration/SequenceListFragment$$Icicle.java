/*
 * Copies SequenceListFragment's cardNo and cardType to a Bundle and back, under keys prefixed with
 * this class's name. The fragment restores them through Bundles in onCreate.
 */
package com.lanrelor.rubik.registration;

final class SequenceListFragment$$Icicle {
  private SequenceListFragment$$Icicle() {
    // This class in not publicly instantiable.
  }

  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.SequenceListFragment$$Icicle.";

  public static void saveInstanceState(com.lanrelor.rubik.registration.SequenceListFragment target, android.os.Bundle state) {
    state.putString(BASE_KEY + "card_no", target.cardNo);
    state.putString(BASE_KEY + "card_type", target.cardType);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.SequenceListFragment target, android.os.Bundle state) {
    // A null state leaves both fields untouched.
    if (state != null) {
      target.cardNo = state.getString(BASE_KEY + "card_no");
      target.cardType = state.getString(BASE_KEY + "card_type");
    }
  }
}
