/*
 * An in-patient record read from JSON or moved through a Parcel. The eight string fields travel as
 * one string array, followed by the days as a typed list. The array order in writeToParcel and the
 * index order in the Parcel constructor must match.
 */
package com.lanrelor.rubik.querypay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

/**
 * An in-patient record: totals, deposit and the days charged.
 */
public class HospitalizationFeeModel implements Parcelable {
    public String recordId;
    public String patientName;
    public String hospitalizationNum;
    public String department;
    public String bedNo;
    public String totalFee;
    public String fee;
    public String balance;
    public List<HospitalizationDateModel> dates;

    public HospitalizationFeeModel(JSONObject json) {
        recordId = json.optString("record_id");
        patientName = json.optString("patient_name");
        hospitalizationNum = json.optString("hospitalization_num");
        department = json.optString("department");
        bedNo = json.optString("bed_no");
        totalFee = json.optString("total_fee");
        fee = json.optString("fee");
        balance = json.optString("balance");
        // Each entry is a HospitalizationDateModel built from one element of the dates array.
        dates = ParseUtil.parseList(new ArrayList<HospitalizationDateModel>(), json.optJSONArray("dates"), HospitalizationDateModel.class);
    }

    protected HospitalizationFeeModel(Parcel in) {
        // values[0] is recordId through values[7] balance, the same order writeToParcel uses; a
        // new field must go at the same position in both lists.
        String[] values = in.createStringArray();
        recordId = values[0];
        patientName = values[1];
        hospitalizationNum = values[2];
        department = values[3];
        bedNo = values[4];
        totalFee = values[5];
        fee = values[6];
        balance = values[7];
        // Rebuilds each day through HospitalizationDateModel.CREATOR, read after the string array
        // to match the write order.
        dates = in.createTypedArrayList(HospitalizationDateModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringArray also stores null entries, so a null field comes back null.
        dest.writeStringArray(new String[] { recordId, patientName, hospitalizationNum, department, bedNo,
                totalFee, fee, balance });
        // writeTypedList writes each day through its own writeToParcel.
        dest.writeTypedList(dates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HospitalizationFeeModel> CREATOR = new Creator<HospitalizationFeeModel>() {
        @Override
        public HospitalizationFeeModel createFromParcel(Parcel in) {
            return new HospitalizationFeeModel(in);
        }

        @Override
        public HospitalizationFeeModel[] newArray(int size) {
            return new HospitalizationFeeModel[size];
        }
    };
}
