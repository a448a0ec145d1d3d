/*
 * Holds one report row's name and date, read from JSON or carried between Android components as a
 * Parcelable.
 */
package com.lanrelor.rubik.report02.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One row of a report list (C010002 by patient, C010003): report name and date.
 */
public class ListItemReportModel implements Parcelable {
	public String name;
	public String date;

	public ListItemReportModel(JSONObject json) {
		// A null object leaves both fields null. A present object with a missing key gives an
		// empty string, since optString returns "" in that case.
		if (json != null) {
			this.name = json.optString("report_name");
			this.date = json.optString("report_date");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this same order, name then date, so the two must stay in
		// step.
		dest.writeString(this.name);
		dest.writeString(this.date);
	}

	protected ListItemReportModel(Parcel in) {
		this.name = in.readString();
		this.date = in.readString();
	}

	public static final Parcelable.Creator<ListItemReportModel> CREATOR = new Parcelable.Creator<ListItemReportModel>() {
		public ListItemReportModel createFromParcel(Parcel source) {
			return new ListItemReportModel(source);
		}

		public ListItemReportModel[] newArray(int size) {
			return new ListItemReportModel[size];
		}
	};
}
