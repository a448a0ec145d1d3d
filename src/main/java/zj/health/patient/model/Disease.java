/*
 * Maps the Disease table through ORMLite and offers static helpers that read every row sorted by
 * the letter column and rewrite each row's derived first-letter fields. syncFirstLetters gets its
 * rows from queryAll and then writes them back in one batch. Both methods borrow the shared open
 * helper from OpenHelperManager and hand it back in finally. getViewType exposes the stored letter
 * code so rows can serve as typed list items.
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

@DatabaseTable(tableName = Disease.TABLE_NAME)
public class Disease implements MultiTypeViewTypeListener {

    public static final String TABLE_NAME = "Disease";

    public static final String ID_COLUMN = "id";
    public static final String DISEASE_ID_COLUMN = "disease_id";
    public static final String DISEASE_NAME_COLUMN = "disease_name";
    public static final String LETTER_COLUMN = "letter";
    public static final String FIRST_LETTER_COLUMN = "frist_letter";
    public static final String LETTER_ID_COLUMN = "letter_id";

    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    public int recordId;
    @DatabaseField(index = true, columnName = DISEASE_ID_COLUMN)
    public long diseaseId;
    @DatabaseField(columnName = DISEASE_NAME_COLUMN)
    public String diseaseName;
    @DatabaseField(columnName = LETTER_COLUMN)
    public String letter;
    /**
     * Derived column, filled only by syncFirstLetters from the first character of letter.
     */
    @DatabaseField(columnName = FIRST_LETTER_COLUMN)
    public String firstLetter;
    @DatabaseField(columnName = LETTER_ID_COLUMN)
    public int letterId;

    public Disease() {
    }

    public Disease(long diseaseId, String diseaseName, String letter) {
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        this.letter = letter;
    }

    @Override
    public String toString() {
        return "Disease [id=" + recordId + ", diseaseId=" + diseaseId + ", diseaseName=" + diseaseName + ", letter=" + letter + "]";
    }

    /**
     * Returns all rows ordered by letter ascending, or null if the query throws SQLException; the
     * helper is released on both paths, so each getHelper is balanced.
     */
    public static List<Disease> queryAll(Context context) {
        List<Disease> list = null;
        HealthSqliteHealper helper = OpenHelperManager.getHelper(context, HealthSqliteHealper.class);
        try {
            Dao<Disease, String> dao = helper.getDiseaseDao();
            long startTime = 0;
            // Timing is taken and logged only when AppConfig.debugEnabled is set; otherwise
            // startTime stays 0 and is never read.
            if (AppConfig.debugEnabled) {
                startTime = System.currentTimeMillis();
            }
            PreparedQuery<Disease> pq = dao.queryBuilder().orderBy(Disease.LETTER_COLUMN, true).prepare();
            list = dao.query(pq);
            if (AppConfig.debugEnabled) {
                Log.d("Disease", "use time: " + (System.currentTimeMillis() - startTime));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return list;
    }

    /**
     * Reads the rows first, which borrows and releases the helper on its own, then borrows it
     * again for the batch write.
     */
    public static void syncFirstLetters(Context context) {
        final List<Disease> list = queryAll(context);
        HealthSqliteHealper helper = OpenHelperManager.getHelper(context, HealthSqliteHealper.class);
        try {
            final Dao<Disease, String> dao = helper.getDiseaseDao();
            // callBatchTasks runs every update in one batch; any exception from it is only
            // printed, so callers get no signal of failure.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Disease o : list) {
                        // Example: letter "Gxx" gives firstLetter "G" and letterId 71, the char's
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
