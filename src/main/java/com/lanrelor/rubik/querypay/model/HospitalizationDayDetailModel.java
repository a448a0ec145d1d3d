/*
 * Holds a day's department, date, fee and charge items. ParseUtil.parseList fills a fresh list
 * from the medicines array, building each entry as a HospitalizationDayDetailItemModel.
 */
package com.lanrelor.rubik.querypay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

/**
 * The charges of one in-patient day.
 */
public class HospitalizationDayDetailModel {
    public List<HospitalizationDayDetailItemModel> medicines;
    public String department;
    public String date;
    public String fee;

    public HospitalizationDayDetailModel(JSONObject json) {
        medicines = ParseUtil.parseList(new ArrayList<HospitalizationDayDetailItemModel>(), json.optJSONArray("medicines"), HospitalizationDayDetailItemModel.class);
        department = json.optString("department");
        date = json.optString("date");
        fee = json.optString("fee");
    }
}
