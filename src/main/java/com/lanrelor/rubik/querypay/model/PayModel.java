/*
 * Carries a pay order's url and outTradeNo, read from JSON or restored from a Parcel.
 * writeToParcel writes url then outTradeNo, and the Parcel constructor reads them back in that
 * order.
 */
package com.lanrelor.rubik.querypay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A pay order: the cashier page to open and the order's trade number.
 */
public class PayModel implements Parcelable {
    public String url;
    public String outTradeNo;

    public PayModel(JSONObject json) {
        url = json.optString("url");
        outTradeNo = json.optString("out_trade_no");
    }

    protected PayModel(Parcel in) {
        url = in.readString();
        outTradeNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(outTradeNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR turns a Parcel holding a PayModel back into one.
     */
    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel in) {
            return new PayModel(in);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };
}
