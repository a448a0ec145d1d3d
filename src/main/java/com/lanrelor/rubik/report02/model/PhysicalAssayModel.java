/*
 * Describes one assay report, made of a number, a name and its result items, that can be built
 * from JSON or passed between Android components as a Parcelable; writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.lanrelor.rubik.report02.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.utils.ParseUtil;

public class PhysicalAssayModel implements Parcelable {
	public String assayNo;
	public String assayName;
	public ArrayList<PhysicalAssayItemMode> items;

	public PhysicalAssayModel() {

	}

	public PhysicalAssayModel(JSONObject json) {
		if (json != null) {
			this.assayNo = json.optString("assay_no");
			this.assayName = json.optString("assay_name");
			// The items field passed here is still null at this point; the list assigned is the
			// one returned from the "list" array.
			this.items = ParseUtil.parseList(items, json.optJSONArray("list"), PhysicalAssayItemMode.class);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.assayNo);
		dest.writeString(this.assayName);
		// A flag byte ahead of the list lets a null items come back as null rather than as an
		// empty list.
		if (this.items == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(this.items);
		}
	}

	protected PhysicalAssayModel(Parcel in) {
		this.assayNo = in.readString();
		this.assayName = in.readString();
		// Reads fields in the order writeToParcel wrote them; any flag other than 0x01 gives null
		// items.
		if (in.readByte() == 0x01) {
			this.items = new ArrayList<PhysicalAssayItemMode>();
			in.readList(this.items, PhysicalAssayItemMode.class.getClassLoader());
		} else {
			this.items = null;
		}
	}

	public static final Parcelable.Creator<PhysicalAssayModel> CREATOR = new Parcelable.Creator<PhysicalAssayModel>() {
		public PhysicalAssayModel createFromParcel(Parcel source) {
			return new PhysicalAssayModel(source);
		}

		public PhysicalAssayModel[] newArray(int size) {
			return new PhysicalAssayModel[size];
		}
	};
}
