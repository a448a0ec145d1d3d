/*
 * Copies seven fields of a UserRegisterDetailActivity into a Bundle and back, each under the
 * class-name prefix joined to a short key, so a save followed by a restore on the same Bundle
 * brings the fields back as they were.
 */
package com.lanrelor.rubik.registration;

import android.os.Bundle;

final class UserRegisterDetailActivity$$Icicle {
    /**
     * Prefix for every key, keeping these entries apart from other keys stored in the same Bundle.
     */
    private static final String BASE_KEY = "com.lanrelor.rubik.registration.UserRegisterDetailActivity$$Icicle.";

    private UserRegisterDetailActivity$$Icicle() {
    }

    public static void saveInstanceState(com.lanrelor.rubik.registration.UserRegisterDetailActivity target, Bundle state) {
        state.putString(BASE_KEY + "order_id", target.orderId);
        state.putInt(BASE_KEY + "type", target.type);
        state.putString(BASE_KEY + "id", target.id);
        state.putString(BASE_KEY + "phone", target.phone);
        state.putString(BASE_KEY + "card_no", target.cardNo);
        state.putString(BASE_KEY + "card_type", target.cardType);
        state.putString(BASE_KEY + "reg_id", target.regId);
    }

    /**
     * A null Bundle leaves the fields untouched; an absent key yields null for a string field and
     * 0 for type.
     */
    public static void restoreInstanceState(com.lanrelor.rubik.registration.UserRegisterDetailActivity target, Bundle state) {
        if (state == null) {
            return;
        }
        target.orderId = state.getString(BASE_KEY + "order_id");
        target.type = state.getInt(BASE_KEY + "type");
        target.id = state.getString(BASE_KEY + "id");
        target.phone = state.getString(BASE_KEY + "phone");
        target.cardNo = state.getString(BASE_KEY + "card_no");
        target.cardType = state.getString(BASE_KEY + "card_type");
        target.regId = state.getString(BASE_KEY + "reg_id");
    }
}
