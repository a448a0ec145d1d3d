/*
 * Saves four fields of the detail activity into a Bundle and reads them back: type, registerId,
 * phone and orderId. Each is stored under BASE_KEY plus a short suffix, so both methods must use
 * the same suffixes for the values to round-trip.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserTodayRegisterDetailActivity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserTodayRegisterDetailActivity$$Icicle.";
  
  private UserTodayRegisterDetailActivity$$Icicle() {
  }
  
  public static void saveInstanceState(UserTodayRegisterDetailActivity target, Bundle state) {
    state.putInt(BASE_KEY + "type", target.type);
    state.putInt(BASE_KEY + "id", target.registerId);
    state.putString(BASE_KEY + "phone", target.phone);
    state.putString(BASE_KEY + "order_id", target.orderId);
  }
  
  public static void restoreInstanceState(UserTodayRegisterDetailActivity target, Bundle state) {
    // A null Bundle leaves every target field untouched.
    if (state == null) {
      return;
    }
    // A missing key reads back as 0 for the two ints and as null for the two strings.
    target.type = state.getInt(BASE_KEY + "type");
    target.registerId = state.getInt(BASE_KEY + "id");
    target.phone = state.getString(BASE_KEY + "phone");
    target.orderId = state.getString(BASE_KEY + "order_id");
  }
}
