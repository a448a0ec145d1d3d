/*
 * Holds the logged-in user built from a JSON answer. save() writes the id and sex as plain strings
 * and the name, ID card, card and address as secure strings into AppConfig. It then sets the
 * static logged-in state in AppContext. The phone stays on the object and is not written by
 * save().
 */
package com.lanrelor.rubik.user.model;

import android.content.Context;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;

import org.json.JSONObject;

/**
 * The logged-in user. save() keeps the profile in AppConfig (encrypted with the user name set by
 * the login) and marks the session in AppContext.
 */
public class UserModel {
    public String id;
    public String address;
    public String phone;
    public String name;
    public String idCard;
    public String treateCard;
    public String sex;

    /**
     * Leaves every field null.
     */
    public UserModel() {
    }

    /**
     * Missing keys become "" through optString, never null.
     */
    public UserModel(JSONObject json) {
        id = json.optString("id");
        address = json.optString("address");
        phone = json.optString("phone");
        name = json.optString("name");
        idCard = json.optString("id_card");
        treateCard = json.optString("treate_card");
        sex = json.optString("sex");
    }

    public void save(Context context) {
        AppConfig config = AppConfig.getInstance(context);
        config.putPlainString(AppConfig.USER_ID_KEY, id);
        config.putSecureString(AppConfig.REAL_NAME_KEY, name);
        config.putSecureString(AppConfig.ID_CARD_KEY, idCard);
        config.putSecureString(AppConfig.TREATE_CARD_KEY, treateCard);
        config.putSecureString(AppConfig.ADDRESS_KEY, address);
        config.putPlainString(AppConfig.USER_SEX_KEY, sex);
        // AppContext.currentUser holds this very object, so later changes to its fields show
        // through AppContext.
        AppContext.isLoggedIn = true;
        AppContext.currentUser = this;
        AppContext.userId = id;
    }
}
