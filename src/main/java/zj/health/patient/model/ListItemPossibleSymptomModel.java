/*
 * Carries a self-check symptom between screens as a Parcelable, writing the id, the name and the
 * list of checked answer ids and reading them back in that order.
 */
package zj.health.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A symptom in the self-check basket: its id, name and the ids of the answers checked for it.
 */
public class ListItemPossibleSymptomModel implements Parcelable {
	public long id;
	public String name;
	public List<Long> checkedIds;

	public ListItemPossibleSymptomModel(long classId, String className, ArrayList<Long> checkedIds) {
		this.id = classId;
		this.name = className;
		// The list is kept by reference, so later changes to the caller's list show up in this
		// model.
		this.checkedIds = checkedIds;
	}

	protected ListItemPossibleSymptomModel(Parcel in) {
		id = in.readLong();
		name = in.readString();
		checkedIds = new ArrayList<Long>();
		// Long's class loader lets readList rebuild the boxed Long values written by writeList;
		// reads must follow the id, name, list order of writeToParcel.
		in.readList(checkedIds, Long.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeList(checkedIds);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ListItemPossibleSymptomModel> CREATOR = new Creator<ListItemPossibleSymptomModel>() {
		@Override
		public ListItemPossibleSymptomModel createFromParcel(Parcel in) {
			return new ListItemPossibleSymptomModel(in);
		}

		@Override
		public ListItemPossibleSymptomModel[] newArray(int size) {
			return new ListItemPossibleSymptomModel[size];
		}
	};
}
