/*
 * Opens the click-record SQLite file through ORMLite and hands out one DAO for ModularClick rows
 * keyed by String. Callers go through getInstance, which builds a single helper on the application
 * context. They then call getModularClickDao, which caches the DAO on that helper.
 */
package zj.health.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import zj.health.patient.model.ModularClick;

/**
 * The database of module click records.
 */
public class CollectDataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "collect.db";
	private static final int DATABASE_VERSION = 1;

	private static CollectDataHelper instance;

	private Dao<ModularClick, String> modularClickDao;

	public CollectDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * One helper for the process, kept open and not taken through OpenHelperManager: the manager
	 * holds a single helper class, the health database's.
	 */
	public static synchronized CollectDataHelper getInstance(Context context) {
		// Synchronized so that two threads can't each build a helper; the application context
		// keeps the helper from holding on to an Activity.
		if (instance == null)
			instance = new CollectDataHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, ModularClick.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// An upgrade only creates tables that are missing; existing ModularClick rows and columns
		// are left as they are.
		onCreate(database, connectionSource);
	}

	public Dao<ModularClick, String> getModularClickDao() throws SQLException {
		if (modularClickDao == null)
			modularClickDao = getDao(ModularClick.class);
		return modularClickDao;
	}
}
