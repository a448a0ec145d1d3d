/*
 * Holds a booking's outcome. The JSON constructor reads six strings from the response, and the
 * Parcel constructor and writeToParcel move them in one fixed order.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The answer to a booking: the new reservation's id and what it was booked for.
 */
public class RegisterResult implements Parcelable {
	/**
	 * The new reservation's id, which the bound-card screen passes on as the "id" extra to the
	 * detail screen.
	 */
	public String id;
	public String deptName;
	public String doctorName;
	public String clinicTime;
	public String patientName;
	public String regFee;

	/**
	 * Missing keys become empty strings through optString, so id is "" rather than null when the
	 * server omits it.
	 */
	public RegisterResult(JSONObject json) {
		id = json.optString("id");
		deptName = json.optString("dept_name");
		doctorName = json.optString("doctor_name");
		clinicTime = json.optString("clinic_time");
		patientName = json.optString("patient_name");
		regFee = json.optString("reg_fee");
	}

	/**
	 * Reads in the order writeToParcel writes; the two methods must change together.
	 */
	protected RegisterResult(Parcel in) {
		id = in.readString();
		deptName = in.readString();
		doctorName = in.readString();
		clinicTime = in.readString();
		patientName = in.readString();
		regFee = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(deptName);
		dest.writeString(doctorName);
		dest.writeString(clinicTime);
		dest.writeString(patientName);
		dest.writeString(regFee);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RegisterResult> CREATOR = new Creator<RegisterResult>() {
		@Override
		public RegisterResult createFromParcel(Parcel in) {
			return new RegisterResult(in);
		}

		@Override
		public RegisterResult[] newArray(int size) {
			return new RegisterResult[size];
		}
	};
}
