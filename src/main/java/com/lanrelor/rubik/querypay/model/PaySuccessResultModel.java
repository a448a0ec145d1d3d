/*
 * Receipt values read from JSON, all kept as strings so amounts show as sent; keys not present
 * become empty strings.
 */
package com.lanrelor.rubik.querypay.model;

import org.json.JSONObject;

/**
 * Receipt of a paid deposit recharge.
 */
public class PaySuccessResultModel {
    public String patientName;
    public String inpatientNo;
    public String rechargeAmount;
    public String depositBalance;

    public PaySuccessResultModel(JSONObject json) {
        patientName = json.optString("patient_name");
        inpatientNo = json.optString("inpatient_no");
        rechargeAmount = json.optString("recharge_amount");
        depositBalance = json.optString("deposit_balance");
    }
}
