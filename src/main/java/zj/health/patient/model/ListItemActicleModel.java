/*
 * Holds one article list item, built from JSON or restored from a Parcel, with its HTML content
 * turned into a Spanned for display. Only some fields cross the Parcel: bigPhoto, spannedContent
 * and extraInt are not written, so a restored copy has them null or 0 and rebuilds the Spanned
 * lazily through getSpanned.
 */
package zj.health.patient.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemActicleModel implements Parcelable, FactoryAdapter.AdapterSingleKeyListener, MultiTypeViewTypeListener {

    public String smallPhoto;
    public String bigPhoto;
    public String content;
    public Spanned spannedContent;

    public String title;
    public String date;
    public long articleId;
    public int classId;
    public String lastWeekClicks;
    public String lastMonthClicks;
    public int extraInt;

    /**
     * Converts content with Html.fromHtml on the first call and caches the result, so later calls
     * reuse the same Spanned.
     */
    public Spanned getSpanned() {
        if (spannedContent == null) {
            spannedContent = Html.fromHtml(content);
        }
        return spannedContent;
    }

    public ListItemActicleModel() {

    }

    public ListItemActicleModel(JSONObject jsonObject) {

        smallPhoto = jsonObject.optString("small_photo");
        bigPhoto = jsonObject.optString("big_photo");
        content = jsonObject.optString("content");
        // Built eagerly here, so getSpanned returns at once for JSON-built items.
        spannedContent = Html.fromHtml(content);
        title = jsonObject.optString("title");
        date = jsonObject.optString("date");
        articleId = jsonObject.optLong("id");
        // Without a class_id key, classId stays 0.
        if (jsonObject.has("class_id")) {
            classId = jsonObject.optInt("class_id");
        }
        lastWeekClicks = jsonObject.optString("last_week_click");// 上周点击量
        lastMonthClicks = jsonObject.optString("last_month_click");// 上月点击量
    }

    public static final Creator<ListItemActicleModel> CREATOR = new Creator<ListItemActicleModel>() {
        @Override
        public ListItemActicleModel createFromParcel(Parcel in) {
            return new ListItemActicleModel(in);
        }

        @Override
        public ListItemActicleModel[] newArray(int size) {
            return new ListItemActicleModel[size];
        }
    };

    /**
     * Uses title as the item's key.
     */
    @Override
    public String getKey() {
        return title;
    }

    /**
     * Reads in the exact order writeToParcel writes; adding or moving a field in one method needs
     * the same change in the other.
     */
    protected ListItemActicleModel(Parcel in) {
        smallPhoto = in.readString();
        content = in.readString();
        title = in.readString();
        date = in.readString();
        articleId = in.readLong();
        classId = in.readInt();
        lastWeekClicks = in.readString();
        lastMonthClicks = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallPhoto);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeLong(articleId);
        dest.writeInt(classId);
        dest.writeString(lastWeekClicks);
        dest.writeString(lastMonthClicks);
    }

    /**
     * Every article reports view type 0.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
