/*
 * One charge item with name, unit, unit price and quantity, all kept as the strings received;
 * missing keys become empty strings.
 */
package com.lanrelor.rubik.querypay.model;

import org.json.JSONObject;

/**
 * One charge item of an outpatient bill.
 */
public class UserPayDetailItemModel {
    public String proName;
    public String unit;
    public String unitPrice;
    public String num;

    public UserPayDetailItemModel(JSONObject json) {
        proName = json.optString("pro_name");
        unit = json.optString("unit");
        unitPrice = json.optString("unit_price");
        num = json.optString("num");
    }
}
