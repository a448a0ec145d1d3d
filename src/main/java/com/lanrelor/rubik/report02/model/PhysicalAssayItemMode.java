/*
 * Carries one lab result line, filled from the JSON keys item_name, item_range, item_result,
 * item_unit and item_state. It is passed between Android components as a Parcelable through
 * CREATOR.
 */
package com.lanrelor.rubik.report02.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One result row of a lab report (C010002): item name, reference range, result, unit and state
 * (H high, N normal, L low, 阴 negative, 阳 positive).
 */
public class PhysicalAssayItemMode implements Parcelable {
	public String name;
	public String range;
	public String result;
	public String unit;
	public String state;

	public PhysicalAssayItemMode(JSONObject json) {
		// With null JSON every field stays null. A missing key yields an empty string from
		// optString.
		if (json != null) {
			this.name = json.optString("item_name");
			this.range = json.optString("item_range");
			this.result = json.optString("item_result");
			this.unit = json.optString("item_unit");
			this.state = json.optString("item_state");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order name, range, result, unit, state, and the Parcel constructor reads
		// the same order. A field added later must go in at the same place in both.
		dest.writeString(this.name);
		dest.writeString(this.range);
		dest.writeString(this.result);
		dest.writeString(this.unit);
		dest.writeString(this.state);
	}

	protected PhysicalAssayItemMode(Parcel in) {
		this.name = in.readString();
		this.range = in.readString();
		this.result = in.readString();
		this.unit = in.readString();
		this.state = in.readString();
	}

	public static final Parcelable.Creator<PhysicalAssayItemMode> CREATOR = new Parcelable.Creator<PhysicalAssayItemMode>() {
		public PhysicalAssayItemMode createFromParcel(Parcel source) {
			return new PhysicalAssayItemMode(source);
		}

		public PhysicalAssayItemMode[] newArray(int size) {
			return new PhysicalAssayItemMode[size];
		}
	};
}
