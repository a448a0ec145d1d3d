/*
 * Copies LoginActivity's from field into a Bundle under a class-qualified key and reads it back.
 * Restore does nothing on a null Bundle, and Bundle.getInt yields 0 when the key is missing.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;

final class LoginActivity$$Icicle {
  private static final java.lang.String BASE_KEY = "com.lanrelor.rubik.user.LoginActivity$$Icicle.";

  private LoginActivity$$Icicle() {
  }

  public static void saveInstanceState(com.lanrelor.rubik.user.LoginActivity target, Bundle state) {
    state.putInt(BASE_KEY + "from", target.from);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.user.LoginActivity target, Bundle state) {
    if (state == null) {
      return;
    }
    target.from = state.getInt(BASE_KEY + "from");
  }
}
