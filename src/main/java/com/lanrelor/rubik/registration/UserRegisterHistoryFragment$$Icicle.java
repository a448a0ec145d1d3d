package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserRegisterHistoryFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserRegisterHistoryFragment$$Icicle.";

  private UserRegisterHistoryFragment$$Icicle() { }

  /**
   * Only type, cardNo and cardType are stored. items and needLoad are not part of the saved state.
   */
  public static void saveInstanceState(UserRegisterHistoryFragment object, Bundle state) {
    state.putInt(BASE_KEY + "type", object.type);
    state.putString(BASE_KEY + "card_no", object.cardNo);
    state.putString(BASE_KEY + "card_type", object.cardType);
  }

  public static void restoreInstanceState(UserRegisterHistoryFragment object, Bundle state) {
    // A null bundle leaves the type and card fields as they are.
    if (state == null) {
      return;
    }
    object.type = state.getInt(BASE_KEY + "type");
    object.cardNo = state.getString(BASE_KEY + "card_no");
    object.cardType = state.getString(BASE_KEY + "card_type");
  }
}
