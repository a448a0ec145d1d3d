/*
 * Maps the Medicine table through ORMLite, with static helpers that load all rows sorted by letter
 * and fill each row's first-letter columns from that letter. syncFirstLetters works on the list
 * that queryAll returns and saves it in one batch. Each method obtains the shared helper from
 * OpenHelperManager and releases it in finally. getViewType hands the stored character code to
 * typed lists.
 */
package zj.health.patient.model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.table.DatabaseTable;
import com.lanrelor.resource.AppConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import zj.health.patient.db.HealthSqliteHealper;

@DatabaseTable(tableName = Medicine.TABLE_NAME)
public class Medicine implements MultiTypeViewTypeListener {

    public static final String TABLE_NAME = "Medicine";

    public static final String ID_COLUMN = "id";
    public static final String MEDICINE_ID_COLUMN = "medicine_id";
    public static final String MEDICINE_NAME_COLUMN = "medicine_name";
    public static final String LETTER_COLUMN = "letter";
    public static final String FIRST_LETTER_COLUMN = "frist_letter";
    public static final String LETTER_ID_COLUMN = "letter_id";

    /**
     * Assigned by the database on insert; the constructors leave it 0.
     */
    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    public int recordId;
    @DatabaseField(index = true, columnName = MEDICINE_ID_COLUMN)
    public long medicineId;
    @DatabaseField(columnName = MEDICINE_NAME_COLUMN)
    public String medicineName;
    @DatabaseField(columnName = LETTER_COLUMN)
    public String letter;
    /**
     * Written only by syncFirstLetters; rows created through the constructors carry null here and
     * 0 in letterId until then.
     */
    @DatabaseField(columnName = FIRST_LETTER_COLUMN)
    public String firstLetter;
    @DatabaseField(columnName = LETTER_ID_COLUMN)
    public int letterId;

    public Medicine() {
    }

    public Medicine(long medicineId, String medicineName, String letter) {
        this.medicineId = medicineId;
        this.medicineName = medicineName;
        this.letter = letter;
    }

    @Override
    public String toString() {
        return "Medicine [id=" + recordId + ", medicineId=" + medicineId + ", medicineName=" + medicineName + ", letter=" + letter + "]";
    }

    /**
     * Yields every row with letter ascending, or null when the query fails with SQLException;
     * releaseHelper in finally balances the getHelper call either way.
     */
    public static List<Medicine> queryAll(Context context) {
        List<Medicine> list = null;
        HealthSqliteHealper helper = OpenHelperManager.getHelper(context, HealthSqliteHealper.class);
        try {
            Dao<Medicine, String> dao = helper.getMedicineDao();
            long startTime = 0;
            // Elapsed time is measured and logged only when AppConfig.debugEnabled is on.
            if (AppConfig.debugEnabled) {
                startTime = System.currentTimeMillis();
            }
            PreparedQuery<Medicine> pq = dao.queryBuilder().orderBy(Medicine.LETTER_COLUMN, true).prepare();
            list = dao.query(pq);
            if (AppConfig.debugEnabled) {
                Log.d("Medicine", "use time: " + (System.currentTimeMillis() - startTime));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return list;
    }

    /**
     * queryAll takes and releases the helper itself, so this method takes it again for the write
     * phase.
     */
    public static void syncFirstLetters(Context context) {
        final List<Medicine> list = queryAll(context);
        HealthSqliteHealper helper = OpenHelperManager.getHelper(context, HealthSqliteHealper.class);
        try {
            final Dao<Medicine, String> dao = helper.getMedicineDao();
            // All updates run inside one callBatchTasks call; failures are printed in the catch
            // blocks and not passed to the caller.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Medicine o : list) {
                        // Example: letter "Axy" yields firstLetter "A" and letterId 65, the char's
                        // code value.
                        char c = o.letter.charAt(0);
                        o.firstLetter = String.valueOf(c);
                        o.letterId = c;
                        dao.update(o);
                    }
                    return null;
                }

            });

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public int getViewType() {
        return letterId;
    }
}
