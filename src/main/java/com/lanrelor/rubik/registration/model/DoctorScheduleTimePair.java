/*
 * Holds one number source and its time, built either from a JSON object or from a Parcel.
 * writeToParcel and the Parcel constructor handle the two strings in the same order.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 号源: one free number of a schedule and the time it is called.
 */
public class DoctorScheduleTimePair implements Parcelable {
	public String number;
	public String time;

	/**
	 * optString gives an empty string for a missing key, so neither field is left null here.
	 */
	public DoctorScheduleTimePair(JSONObject json) {
		number = json.optString("number");
		time = json.optString("time");
	}

	/**
	 * Must read number then time, matching writeToParcel.
	 */
	protected DoctorScheduleTimePair(Parcel in) {
		number = in.readString();
		time = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(time);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DoctorScheduleTimePair> CREATOR = new Creator<DoctorScheduleTimePair>() {
		@Override
		public DoctorScheduleTimePair createFromParcel(Parcel in) {
			return new DoctorScheduleTimePair(in);
		}

		@Override
		public DoctorScheduleTimePair[] newArray(int size) {
			return new DoctorScheduleTimePair[size];
		}
	};
}
