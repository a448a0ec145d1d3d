/*
 * One outpatient bill entry, built from JSON or from a Parcel. Its six strings travel as one
 * string array whose order in writeToParcel and in the Parcel constructor must match.
 */
package com.lanrelor.rubik.querypay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One outpatient bill in the unpaid or paid list.
 */
public class UserPayListModel implements Parcelable {
    public String itemName;
    public String checkDate;
    public String fee;
    public String recordId;
    public String detailNo;
    public String itemNo;

    public UserPayListModel(JSONObject json) {
        itemName = json.optString("item_name");
        checkDate = json.optString("check_date");
        fee = json.optString("fee");
        recordId = json.optString("record_id");
        detailNo = json.optString("detail_no");
        itemNo = json.optString("item_no");
    }

    protected UserPayListModel(Parcel in) {
        // values[0] is itemName through values[5] itemNo, the order written in writeToParcel; a
        // field added to only one list shifts or drops the values after it.
        String[] values = in.createStringArray();
        itemName = values[0];
        checkDate = values[1];
        fee = values[2];
        recordId = values[3];
        detailNo = values[4];
        itemNo = values[5];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null.
        dest.writeStringArray(new String[] { itemName, checkDate, fee, recordId, detailNo, itemNo });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds entries from a Parcel through the Parcel constructor.
     */
    public static final Creator<UserPayListModel> CREATOR = new Creator<UserPayListModel>() {
        @Override
        public UserPayListModel createFromParcel(Parcel in) {
            return new UserPayListModel(in);
        }

        @Override
        public UserPayListModel[] newArray(int size) {
            return new UserPayListModel[size];
        }
    };
}
