/*
 * An outpatient bill parsed from JSON: the patient, department, treateCard and cardNo, the fee,
 * the pay fields and the charge items.
 */
package com.lanrelor.rubik.querypay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

/**
 * An outpatient bill with its items; the pay fields are set once it is paid.
 */
public class OutPatientPayDetailModel {
    public List<UserPayDetailItemModel> items;
    public String patientName;
    public String department;
    public String treateCard;
    public String cardNo;
    public String fee;
    public String payFee;
    public String payType;
    public String payWay;
    public String payTime;

    public OutPatientPayDetailModel(JSONObject json) {
        // ParseUtil.parseList fills a fresh list from items, building each entry as a
        // UserPayDetailItemModel.
        items = ParseUtil.parseList(new ArrayList<UserPayDetailItemModel>(), json.optJSONArray("items"), UserPayDetailItemModel.class);
        patientName = json.optString("patient_name");
        department = json.optString("department");
        treateCard = json.optString("treate_card");
        cardNo = json.optString("card_no");
        fee = json.optString("fee");
        // pay_fee, pay_type, pay_way and pay_time become empty strings when the response leaves
        // them out.
        payFee = json.optString("pay_fee");
        payType = json.optString("pay_type");
        payWay = json.optString("pay_way");
        payTime = json.optString("pay_time");
    }
}
