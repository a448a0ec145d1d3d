/*
 * Holds one examination report's name, date, result text and conclusion, built from the JSON keys
 * report_name, report_date, report_result and report_conclusion. It is passed between components
 * as a Parcelable.
 */
package com.lanrelor.rubik.report02.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One examination report (C010004): name, date, findings and conclusion.
 */
public class PhysicalExaminationDetailModel implements Parcelable {
	public String reportName;
	public String reportDate;
	public String reportResult;
	public String reportConclusion;

	public PhysicalExaminationDetailModel(JSONObject json) {
		// A null object leaves all four fields null, while a missing key gives an empty string.
		if (json != null) {
			this.reportName = json.optString("report_name");
			this.reportDate = json.optString("report_date");
			this.reportResult = json.optString("report_result");
			this.reportConclusion = json.optString("report_conclusion");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here is name, date, result, conclusion, matching the Parcel constructor.
		// Reordering one side alone would put each value into the wrong field when the object is
		// rebuilt.
		dest.writeString(this.reportName);
		dest.writeString(this.reportDate);
		dest.writeString(this.reportResult);
		dest.writeString(this.reportConclusion);
	}

	protected PhysicalExaminationDetailModel(Parcel in) {
		this.reportName = in.readString();
		this.reportDate = in.readString();
		this.reportResult = in.readString();
		this.reportConclusion = in.readString();
	}

	public static final Parcelable.Creator<PhysicalExaminationDetailModel> CREATOR = new Parcelable.Creator<PhysicalExaminationDetailModel>() {
		public PhysicalExaminationDetailModel createFromParcel(Parcel source) {
			return new PhysicalExaminationDetailModel(source);
		}

		public PhysicalExaminationDetailModel[] newArray(int size) {
			return new PhysicalExaminationDetailModel[size];
		}
	};
}
