/*
 * Holds the profile fields read from one JSON object; GetUserInfoTask builds it from the answer's
 * data.
 */
package com.lanrelor.rubik.user.model;

import org.json.JSONObject;

/**
 * The user's profile as the server keeps it.
 */
public class UserInfoModel {
    public String id;
    public String name;
    public String idCard;
    public String treateCard;
    public String address;
    public String phone;
    public String sex;

    /**
     * optString returns "" for a missing key, so every field is non-null after this constructor.
     */
    public UserInfoModel(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        idCard = json.optString("id_card");
        treateCard = json.optString("treate_card");
        address = json.optString("address");
        phone = json.optString("phone");
        sex = json.optString("sex");
    }
}
