/*
 * Stores the activity's infos array in a Bundle under a class-prefixed key and reads it back from
 * that same key.
 */
package com.lanrelor.rubik.registration;

/**
 * Saves and restores the infos array of RegisterDetailActivity.
 */
final class RegisterDetailActivity$$Icicle {
  private RegisterDetailActivity$$Icicle() {
  }

  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.registration.RegisterDetailActivity$$Icicle.";

  public static void saveInstanceState(com.lanrelor.rubik.registration.RegisterDetailActivity target, android.os.Bundle state) {
    state.putStringArray(BASE_KEY + "infos", target.infos);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.registration.RegisterDetailActivity target, android.os.Bundle state) {
    // With no saved Bundle, infos keeps whatever value the activity already holds.
    if (state != null) {
      target.infos = state.getStringArray(BASE_KEY + "infos");
    }
  }
}
