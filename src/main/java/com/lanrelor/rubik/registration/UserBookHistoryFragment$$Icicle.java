/*
 * Copies a UserBookHistoryFragment's cardNo and cardType into a Bundle and reads them back, each
 * under a key prefixed with this class's name so they stay apart from other entries in the same
 * Bundle.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserBookHistoryFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserBookHistoryFragment$$Icicle.";

  private UserBookHistoryFragment$$Icicle() { }

  public static void saveInstanceState(UserBookHistoryFragment object, Bundle state) {
    state.putString(BASE_KEY + "card_no", object.cardNo);
    state.putString(BASE_KEY + "card_type", object.cardType);
  }

  public static void restoreInstanceState(UserBookHistoryFragment object, Bundle state) {
    // With no saved Bundle, both fields keep their current values.
    if (state == null) {
      return;
    }
    object.cardNo = state.getString(BASE_KEY + "card_no");
    object.cardType = state.getString(BASE_KEY + "card_type");
  }
}
