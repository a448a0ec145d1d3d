/*
 * Stores a UserRegisterHistoryActivity's int type and its card Parcelable in a Bundle and reads
 * them back, using keys prefixed with this class's name.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserRegisterHistoryActivity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserRegisterHistoryActivity$$Icicle.";

  private UserRegisterHistoryActivity$$Icicle() { }

  public static void saveInstanceState(UserRegisterHistoryActivity object, Bundle state) {
    state.putInt(BASE_KEY + "type", object.type);
    state.putParcelable(BASE_KEY + "data", object.treatCard);
  }

  public static void restoreInstanceState(UserRegisterHistoryActivity object, Bundle state) {
    // A null Bundle leaves type and treatCard as they are.
    if (state == null) {
      return;
    }
    object.type = state.getInt(BASE_KEY + "type");
    object.treatCard = state.getParcelable(BASE_KEY + "data");
  }
}
