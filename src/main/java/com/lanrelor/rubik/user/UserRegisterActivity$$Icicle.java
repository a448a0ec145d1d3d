/*
 * Copies three UserRegisterActivity fields (type, name, isRunning) into a Bundle and back, each
 * under BASE_KEY plus a short suffix, so the save and restore suffixes must stay identical.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;

final class UserRegisterActivity$$Icicle {
  private UserRegisterActivity$$Icicle() { }

  private static final String BASE_KEY = "com.lanrelor.rubik.user.UserRegisterActivity$$Icicle.";

  public static void saveInstanceState(UserRegisterActivity target, Bundle state) {
    state.putInt(BASE_KEY + "type", target.type);
    state.putString(BASE_KEY + "na", target.name);
    state.putBoolean(BASE_KEY + "isRun", target.isRunning);
  }

  public static void restoreInstanceState(UserRegisterActivity target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their current values.
    if (state == null) {
      return;
    }
    // Keys absent from the Bundle read back as 0, null and false.
    target.type = state.getInt(BASE_KEY + "type");
    target.name = state.getString(BASE_KEY + "na");
    target.isRunning = state.getBoolean(BASE_KEY + "isRun");
  }
}
