/*
 * Writes the fragment's type field into a Bundle under a class-prefixed key and reads it back; a
 * null saved bundle leaves type unchanged.
 */
package com.lanrelor.rubik.querypay;

import android.os.Bundle;

final class PayOnlineFragment$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.querypay.PayOnlineFragment$$Icicle.";

  private PayOnlineFragment$$Icicle() {
  }

  public static void saveInstanceState(com.lanrelor.rubik.querypay.PayOnlineFragment target, Bundle outState) {
    outState.putInt(BASE_KEY + "type", target.type);
  }

  public static void restoreInstanceState(com.lanrelor.rubik.querypay.PayOnlineFragment target, Bundle savedState) {
    if (savedState == null) {
      return;
    }
    target.type = savedState.getInt(BASE_KEY + "type");
  }
}
