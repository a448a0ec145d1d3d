/*
 * A day's date and fee, built from JSON or carried through a Parcel. writeToParcel writes date
 * then fee, and the Parcel constructor reads them in that same order, which must stay matched.
 */
package com.lanrelor.rubik.querypay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One day of an in-patient stay with that day's charges.
 */
public class HospitalizationDateModel implements Parcelable {
    public String date;
    public String fee;

    public HospitalizationDateModel(JSONObject json) {
        // optString yields an empty string, not null, when a key is missing.
        date = json.optString("date");
        fee = json.optString("fee");
    }

    protected HospitalizationDateModel(Parcel in) {
        date = in.readString();
        fee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(fee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances from a Parcel, including the
     * typed list in HospitalizationFeeModel.dates.
     */
    public static final Creator<HospitalizationDateModel> CREATOR = new Creator<HospitalizationDateModel>() {
        @Override
        public HospitalizationDateModel createFromParcel(Parcel in) {
            return new HospitalizationDateModel(in);
        }

        @Override
        public HospitalizationDateModel[] newArray(int size) {
            return new HospitalizationDateModel[size];
        }
    };
}
