/*
 * Stores per-module click counts in the ModularClick table, reached through the CollectDataHelper
 * singleton rather than OpenHelperManager, so none of these methods releases a helper. recordClick
 * is the write path: inside one batch it looks up rows by api name id, then inserts a fresh row
 * with count 1 when none exists, or otherwise raises the count by one. buildClick supplies that
 * fresh row and names the module from its numeric id. queryAll, queryByApiNameId and deleteAll
 * read or clear the table, and instances can also travel as Parcelables.
 */
package zj.health.patient.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.table.DatabaseTable;
import com.lanrelor.resource.AppConfig;
import com.pelvofen.utils.TimeUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import zj.health.patient.db.CollectDataHelper;

@DatabaseTable(tableName = ModularClick.TABLE_NAME)
public class ModularClick implements Parcelable {

    public static final String TABLE_NAME = "ModularClick";

    public static final String ID_COLUMN = "id";
    public static final String API_DATE_COLUMN = "api_date";
    public static final String API_NAME_COLUMN = "api_name";
    public static final String API_NAME_ID_COLUMN = "api_name_id";
    public static final String COUNT_COLUMN = "count";
    public static final String LOGIN_NAME_COLUMN = "login_name";

    /**
     * These id strings are the values buildClick parses; "1" to "10" each have a case there.
     */
    public static final String CLICK_TYPE_1 = "1";//健康咨询
    public static final String CLICK_TYPE_2 = "2";//饮食运动
    public static final String CLICK_TYPE_3 = "3";//活动通知
    public static final String CLICK_TYPE_4 = "4";//健康讲座
    public static final String CLICK_TYPE_5 = "5";
    public static final String CLICK_TYPE_6 = "6";//健康视频
    public static final String CLICK_TYPE_7 = "7";//急救指导
    public static final String CLICK_TYPE_8 = "8";//健康分类
    public static final String CLICK_TYPE_9 = "9";//健康工具
    public static final String CLICK_TYPE_10 = "10";

    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    public long recordId;
    @DatabaseField(columnName = API_DATE_COLUMN)
    public String apiDate;
    @DatabaseField(columnName = API_NAME_COLUMN)
    public String apiName;
    @DatabaseField(columnName = API_NAME_ID_COLUMN)
    public String apiNameId;
    /**
     * Starts at 1 for a new row and grows by one per recorded click.
     */
    @DatabaseField(columnName = COUNT_COLUMN)
    public long count;


    public ModularClick() {

    }

    /**
     * Leaves count and recordId at 0; buildClick is the path that sets count to 1.
     */
    public ModularClick(String apiDate, String apiName, String apiNameId) {
        this.apiDate = apiDate;
        this.apiName = apiName;
        this.apiNameId = apiNameId;
    }

    public static final Creator<ModularClick> CREATOR = new Creator<ModularClick>() {
        @Override
        public ModularClick createFromParcel(Parcel in) {
            return new ModularClick(in);
        }

        @Override
        public ModularClick[] newArray(int size) {
            return new ModularClick[size];
        }
    };

    /**
     * Field order must match writeToParcel exactly: recordId, apiDate, apiName, apiNameId, count.
     */
    protected ModularClick(Parcel in) {
        recordId = in.readLong();
        apiDate = in.readString();
        apiName = in.readString();
        apiNameId = in.readString();
        count = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeString(apiDate);
        dest.writeString(apiName);
        dest.writeString(apiNameId);
        dest.writeLong(count);
    }

    @Override
    public String toString() {
        return "ModularClick [id=" + recordId + ", apiDate=" + apiDate + ", apiName=" + apiName + ", apiNameID=" + apiNameId + ", count=" + count + "]";
    }

    /**
     * Returns every row unsorted, or null if the query throws SQLException.
     */
    public static List<ModularClick> queryAll(Context context) {
        List<ModularClick> list = null;
        CollectDataHelper helper = CollectDataHelper.getInstance(context);
        try {
            Dao<ModularClick, String> dao = helper.getModularClickDao();
            long startTime = 0;
            if (AppConfig.debugEnabled) {
                startTime = System.currentTimeMillis();
            }
            PreparedQuery<ModularClick> pq = dao.queryBuilder().prepare();
            list = dao.query(pq);
            if (AppConfig.debugEnabled) {
                Log.d("ModularClick", "use time: " + (System.currentTimeMillis() - startTime));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Any failure inside the batch, including a non-numeric apiNameId rejected by buildClick,
     * reaches one of the two catch blocks and is only printed.
     */
    public static void recordClick(final Context context,final String apiNameId){
        CollectDataHelper helper = CollectDataHelper.getInstance(context);
        try {
            final Dao<ModularClick, String> dao = helper.getModularClickDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A null result from a failed lookup is handled like an empty one and leads to
                    // an insert.
                    List<ModularClick>listClick = queryByApiNameId(context,apiNameId);
                    ModularClick click = buildClick(apiNameId);
                    if(listClick == null || listClick.size() == 0){
                        dao.create(click);
                    }else{
                        // Only the first match is read; its apiDate changes in memory alone, since
                        // the update below writes just the count column.
                        listClick.get(0).apiDate= click.apiDate;
                        listClick.get(0).count= listClick.get(0).count + 1;
                        // The new count is written to every row whose api_name_id matches, not
                        // only the first; for example, a stored count of 4 becomes 5 on each such
                        // row.
                        PreparedUpdate<ModularClick> updateStatement = (PreparedUpdate<ModularClick>) dao.updateBuilder().updateColumnValue(COUNT_COLUMN,  listClick.get(0).count).where().eq(API_NAME_ID_COLUMN, apiNameId).prepare();
                        dao.update(updateStatement);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ModularClick buildClick(String apiNameId){
        ModularClick click = new ModularClick();
        // apiDate comes from TimeUtils.formatDate applied to the current time.
        click.apiDate = TimeUtils.formatDate(new Date(System.currentTimeMillis()));
        // Integer.valueOf throws NumberFormatException for text that is not a number. Example: "5"
        // maps to DOCTOR_REGISTER, "10" reuses the name of "1", and any other number, such as "0",
        // falls to DAY_ACTIVE_COUNT.
        switch (Integer.valueOf(apiNameId)){
            case 1:
                click.apiName = "HEALTH_CONSULTATION";//健康咨询
                break;
            case 2:
                click.apiName = "EAT_SPORT";//饮食运动
                break;
            case 3:
                click.apiName = "ACTIVE_NOTICE";//活动通知
                break;
            case 4:
                click.apiName = "HEALTH_LECTURE";//健康讲座
                break;
            case 5:
                click.apiName = "DOCTOR_REGISTER";
                break;
            case 6:
                click.apiName = "HEALTH_VIDIO";//健康视频
                break;
            case 7:
                click.apiName = "FIRST_AID_GUIDE";//急救指导
                break;
            case 8:
                click.apiName = "HEALTH_CATEGORY";//健康分类
                break;
            case 9:
                click.apiName = "HEALTH_TOOLS";//健康工具
                break;
            case 10:
                click.apiName = "HEALTH_CONSULTATION";
                break;
            default:
                click.apiName = "DAY_ACTIVE_COUNT";
                break;
        }
        click.apiNameId = apiNameId;
        // A built row always counts as one click, which is what an insert stores.
        click.count = 1;
        return click;
    }

    /**
     * Returns the rows matching apiNameId, possibly empty, or null on SQLException.
     */
    public static List<ModularClick> queryByApiNameId(Context context , String apiNameId){
        CollectDataHelper helper = CollectDataHelper.getInstance(context);
        try {
            Dao<ModularClick, String> dao = helper.getModularClickDao();
            List<ModularClick> list = dao.queryBuilder().where().eq(API_NAME_ID_COLUMN,apiNameId).query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes all rows, since the delete builder has no where clause, and returns the number
     * removed, or 0 if SQLException is thrown.
     */
    public static int deleteAll(Context context){
        CollectDataHelper helper = CollectDataHelper.getInstance(context);
        try {
            Dao<ModularClick, String> dao = helper.getModularClickDao();
            return dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
