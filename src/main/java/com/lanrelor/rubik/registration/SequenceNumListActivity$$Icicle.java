/*
 * Copies SequenceNumListActivity's treateCard to a Bundle as a Parcelable under a
 * class-name-prefixed "data" key, and reads it back.
 */
package com.lanrelor.rubik.registration;

final class SequenceNumListActivity$$Icicle {
  private SequenceNumListActivity$$Icicle() {
    // This class in not publicly instantiable.
  }

  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.SequenceNumListActivity$$Icicle.";

  public static void saveInstanceState(com.lanrelor.rubik.registration.SequenceNumListActivity target, android.os.Bundle state) {
    state.putParcelable(BASE_KEY + "data", target.treateCard);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.SequenceNumListActivity target, android.os.Bundle state) {
    // A null state leaves treateCard unchanged.
    if (state != null) {
      target.treateCard = state.getParcelable(BASE_KEY + "data");
    }
  }
}
