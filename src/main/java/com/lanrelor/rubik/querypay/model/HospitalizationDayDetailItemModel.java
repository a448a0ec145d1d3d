/*
 * One charged item of a day, read from JSON with every value kept as text, including unit price
 * and quantity; missing keys become empty strings.
 */
package com.lanrelor.rubik.querypay.model;

import org.json.JSONObject;

/**
 * One charge of an in-patient day.
 */
public class HospitalizationDayDetailItemModel {
    public String proName;
    public String unit;
    public String unitPrice;
    public String num;

    public HospitalizationDayDetailItemModel(JSONObject json) {
        proName = json.optString("pro_name");
        unit = json.optString("unit");
        unitPrice = json.optString("unit_price");
        num = json.optString("num");
    }
}
