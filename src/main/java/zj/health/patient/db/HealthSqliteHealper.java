/*
 * Opens health.db through ORMLite with tables for Disease and Medicine, both keyed by String, and
 * caches one DAO per table on the helper. A first open and any upgrade both create tables through
 * the same createTableIfNotExists calls.
 */
package zj.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import zj.health.patient.model.Disease;
import zj.health.patient.model.Medicine;

/**
 * The health database (diseases and medicines), shipped as raw resource health.
 */
public class HealthSqliteHealper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "health.db";
	private static final int DATABASE_VERSION = 1;

	private Dao<Disease, String> diseaseDao;
	private Dao<Medicine, String> medicineDao;

	public HealthSqliteHealper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The database version.
	 */
	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists makes a second run harmless, which onUpgrade relies on; a
			// SQLException is rethrown unchecked because onCreate can't declare it.
			TableUtils.createTableIfNotExists(connectionSource, Disease.class);
			TableUtils.createTableIfNotExists(connectionSource, Medicine.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		onCreate(database, connectionSource);
	}

	public Dao<Disease, String> getDiseaseDao() throws SQLException {
		// Built on the first call and returned from the field after that; getMedicineDao follows
		// the same pattern.
		if (diseaseDao == null)
			diseaseDao = getDao(Disease.class);
		return diseaseDao;
	}

	public Dao<Medicine, String> getMedicineDao() throws SQLException {
		if (medicineDao == null)
			medicineDao = getDao(Medicine.class);
		return medicineDao;
	}
}
