/*
 * Saves a UserReservationDetailActivity's type, item id, card number and type, phone, order id and
 * registration id in a Bundle and restores them. Each entry sits under a key prefixed with this
 * class's name, so none of them collide with other state in the same Bundle.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserReservationDetailActivity$$Icicle {
  private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserReservationDetailActivity$$Icicle.";

  private UserReservationDetailActivity$$Icicle() { }

  public static void saveInstanceState(UserReservationDetailActivity object, Bundle state) {
    state.putInt(BASE_KEY + "type", object.type);
    state.putString(BASE_KEY + "id", object.itemId);
    state.putString(BASE_KEY + "card_no", object.cardNo);
    state.putString(BASE_KEY + "card_type", object.cardType);
    state.putString(BASE_KEY + "phone", object.phone);
    state.putString(BASE_KEY + "order_id", object.orderId);
    state.putString(BASE_KEY + "reg_id", object.regId);
  }

  public static void restoreInstanceState(UserReservationDetailActivity object, Bundle state) {
    // A null Bundle leaves every field untouched; otherwise each field is overwritten, with
    // missing string entries becoming null and a missing type becoming 0.
    if (state == null) {
      return;
    }
    object.type = state.getInt(BASE_KEY + "type");
    object.itemId = state.getString(BASE_KEY + "id");
    object.cardNo = state.getString(BASE_KEY + "card_no");
    object.cardType = state.getString(BASE_KEY + "card_type");
    object.phone = state.getString(BASE_KEY + "phone");
    object.orderId = state.getString(BASE_KEY + "order_id");
    object.regId = state.getString(BASE_KEY + "reg_id");
  }
}
