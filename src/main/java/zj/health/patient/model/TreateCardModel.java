/*
 * Holds one bound treatment card as twelve String fields, filled either from a server JSON object
 * or from a Parcel. Parceling packs all twelve into one String array, and the position in that
 * array fixes each field. writeToParcel and the Parcel constructor must therefore list the fields
 * in the same order.
 */
package zj.health.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A treatment card of the hospital bound to a user account.
 */
public class TreateCardModel implements Parcelable {
	public String id;
	public String patientId;
	public String name;
	public String phone;
	public String idCard;
	public String cardType;
	public String cardNo;
	public String patientName;
	public String treateCard;
	public String sex;
	public String bindId;
	public String type;

	public TreateCardModel() {
	}

	/**
	 * optString gives an empty string for a missing key, so this constructor leaves no field null;
	 * only type defaults to "0" instead.
	 */
	public TreateCardModel(JSONObject json) {
		id = json.optString("id");
		patientId = json.optString("patient_id");
		name = json.optString("name");
		phone = json.optString("phone");
		idCard = json.optString("id_card");
		cardType = json.optString("card_type");
		cardNo = json.optString("card_no");
		patientName = json.optString("patient_name");
		treateCard = json.optString("treate_card");
		sex = json.optString("sex");
		bindId = json.optString("bind_id");
		type = json.optString("type", "0");
	}

	protected TreateCardModel(Parcel in) {
		// Indexes 0 to 11 here must match the array order in writeToParcel, so a new field has to
		// go at the same index in both.
		String[] values = in.createStringArray();
		id = values[0];
		patientId = values[1];
		name = values[2];
		phone = values[3];
		idCard = values[4];
		cardType = values[5];
		cardNo = values[6];
		patientName = values[7];
		treateCard = values[8];
		sex = values[9];
		bindId = values[10];
		type = values[11];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { id, patientId, name, phone, idCard, cardType,
				cardNo, patientName, treateCard, sex, bindId, type });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TreateCardModel> CREATOR = new Creator<TreateCardModel>() {
		@Override
		public TreateCardModel createFromParcel(Parcel in) {
			return new TreateCardModel(in);
		}

		@Override
		public TreateCardModel[] newArray(int size) {
			return new TreateCardModel[size];
		}
	};
}
