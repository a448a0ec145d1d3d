/*
 * Describes one doctor schedule and its free number sources. The JSON constructor reads seven
 * string fields and turns the source array into DoctorScheduleTimePair objects. The Parcel pair
 * stores the strings and then the typed list, so the schedule can travel as an Intent extra.
 */
package com.lanrelor.rubik.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生排班: one half-day schedule of a doctor with its free number sources ("source").
 */
public class ListItemRegisterDoctorSchedule implements Parcelable {
	public String id;
	public String scheduleState;
	public String dayInWeek;
	public String amPm;
	public String fee;
	public String extraFee;
	public String time;
	/**
	 * Never null after the JSON constructor; it is empty when the response carries no source
	 * array.
	 */
	public List<DoctorScheduleTimePair> sources;

	public ListItemRegisterDoctorSchedule(JSONObject json) {
		id = json.optString("id");
		scheduleState = json.optString("schedule_state");
		dayInWeek = json.optString("day_in_week");
		amPm = json.optString("am_pm");
		fee = json.optString("fee");
		extraFee = json.optString("extra_fee");
		time = json.optString("time");
		sources = new ArrayList<DoctorScheduleTimePair>();
		// The array is taken from a DoctorScheduleJson built over the same object; a null array
		// leaves sources empty.
		JSONArray array = new DoctorScheduleJson(json).sourceArray;
		if (array != null) {
			// Each element becomes one pair in array order; for example, three entries give a list
			// of three pairs.
			for (int i = 0; i < array.length(); i++) {
				sources.add(new DoctorScheduleTimePair(array.optJSONObject(i)));
			}
		}
	}

	protected ListItemRegisterDoctorSchedule(Parcel in) {
		id = in.readString();
		scheduleState = in.readString();
		dayInWeek = in.readString();
		amPm = in.readString();
		fee = in.readString();
		extraFee = in.readString();
		time = in.readString();
		// The list is read last, after the seven strings, matching writeToParcel;
		// createTypedArrayList uses the pair's CREATOR for each element.
		sources = in.createTypedArrayList(DoctorScheduleTimePair.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(scheduleState);
		dest.writeString(dayInWeek);
		dest.writeString(amPm);
		dest.writeString(fee);
		dest.writeString(extraFee);
		dest.writeString(time);
		dest.writeTypedList(sources);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ListItemRegisterDoctorSchedule> CREATOR = new Creator<ListItemRegisterDoctorSchedule>() {
		@Override
		public ListItemRegisterDoctorSchedule createFromParcel(Parcel in) {
			return new ListItemRegisterDoctorSchedule(in);
		}

		@Override
		public ListItemRegisterDoctorSchedule[] newArray(int size) {
			return new ListItemRegisterDoctorSchedule[size];
		}
	};
}
