/*
 * Carries one booking-history row. The JSON constructor reads nine string fields from the response
 * keys. writeToParcel and the Parcel constructor move the same nine strings in one fixed order, so
 * a row can travel in an Intent or Bundle.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 预约挂号记录: one row of the booking history. Rows without key_text show the doctor's name and
 * doctor_info.
 */
public class ListItemRegisterBookHistoryModel implements Parcelable {
	/**
	 * Filled from the response key "id".
	 */
	public String recordId;
	public String keyText;
	public String valueText;
	public String doctorName;
	public String doctorInfo;
	public String deptName;
	public String clinicTime;
	public String patientName;
	public String regFee;

	/**
	 * Each missing key becomes an empty string through optString, so no field is null after this
	 * constructor; a row without key_text is that empty case.
	 */
	public ListItemRegisterBookHistoryModel(JSONObject json) {
		recordId = json.optString("id");
		keyText = json.optString("key_text");
		valueText = json.optString("value_text");
		doctorName = json.optString("doctor_name");
		doctorInfo = json.optString("doctor_info");
		deptName = json.optString("dept_name");
		clinicTime = json.optString("clinic_time");
		patientName = json.optString("patient_name");
		regFee = json.optString("reg_fee");
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
	 * at the same place in both methods.
	 */
	protected ListItemRegisterBookHistoryModel(Parcel in) {
		recordId = in.readString();
		keyText = in.readString();
		valueText = in.readString();
		doctorName = in.readString();
		doctorInfo = in.readString();
		deptName = in.readString();
		clinicTime = in.readString();
		patientName = in.readString();
		regFee = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recordId);
		dest.writeString(keyText);
		dest.writeString(valueText);
		dest.writeString(doctorName);
		dest.writeString(doctorInfo);
		dest.writeString(deptName);
		dest.writeString(clinicTime);
		dest.writeString(patientName);
		dest.writeString(regFee);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild rows from a Parcel, either one at a time or as arrays.
	 */
	public static final Creator<ListItemRegisterBookHistoryModel> CREATOR = new Creator<ListItemRegisterBookHistoryModel>() {
		@Override
		public ListItemRegisterBookHistoryModel createFromParcel(Parcel in) {
			return new ListItemRegisterBookHistoryModel(in);
		}

		@Override
		public ListItemRegisterBookHistoryModel[] newArray(int size) {
			return new ListItemRegisterBookHistoryModel[size];
		}
	};
}
