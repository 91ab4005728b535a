/*
 * Defines the version 1 schema for greenDAO. The static create and drop methods run each DAO's
 * table statement, and the constructor registers every DAO class so its config lands in
 * daoConfigMap. newSession builds a DaoSession from that map. OpenHelper hooks table creation into
 * the opening of a new database file, and DevOpenHelper adds an upgrade that throws all data away.
 * A caller opens a helper, wraps the database it yields in a DaoMaster, then asks that master for
 * sessions.
 */
package com.solmeza.multi.nativedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema (version 1): creates and drops the tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Both OpenHelper constructors pass this to the platform helper; a file stored with a lower
	 * version triggers onUpgrade, which in DevOpenHelper deletes every table.
	 */
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(Database db, boolean ifNotExists) {
		ActivityDataDao.createTable(db, ifNotExists);
		AlarmNotifyDao.createTable(db, ifNotExists);
		AntilostInfosDao.createTable(db, ifNotExists);
		BasicInfosDao.createTable(db, ifNotExists);
		DisplayModeDao.createTable(db, ifNotExists);
		DoNotDisturbDao.createTable(db, ifNotExists);
		FindPhoneOnOffDao.createTable(db, ifNotExists);
		HandParamDao.createTable(db, ifNotExists);
		HealthHeartRateDao.createTable(db, ifNotExists);
		HealthHeartRateItemDao.createTable(db, ifNotExists);
		healthSleepDao.createTable(db, ifNotExists);
		healthSleepItemDao.createTable(db, ifNotExists);
		HealthSportDao.createTable(db, ifNotExists);
		HealthSportItemDao.createTable(db, ifNotExists);
		HeartRateIntervalDao.createTable(db, ifNotExists);
		HeartRateModeDao.createTable(db, ifNotExists);
		LongSitDao.createTable(db, ifNotExists);
		MusicOnoffDao.createTable(db, ifNotExists);
		NoticeOnOffDao.createTable(db, ifNotExists);
		RealTimeHealthDataDao.createTable(db, ifNotExists);
		UnitsDao.createTable(db, ifNotExists);
		UpHandGestrueDao.createTable(db, ifNotExists);
		UserDeivceDao.createTable(db, ifNotExists);
		UserinfosDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(Database db, boolean ifExists) {
		ActivityDataDao.dropTable(db, ifExists);
		AlarmNotifyDao.dropTable(db, ifExists);
		AntilostInfosDao.dropTable(db, ifExists);
		BasicInfosDao.dropTable(db, ifExists);
		DisplayModeDao.dropTable(db, ifExists);
		DoNotDisturbDao.dropTable(db, ifExists);
		FindPhoneOnOffDao.dropTable(db, ifExists);
		HandParamDao.dropTable(db, ifExists);
		HealthHeartRateDao.dropTable(db, ifExists);
		HealthHeartRateItemDao.dropTable(db, ifExists);
		healthSleepDao.dropTable(db, ifExists);
		healthSleepItemDao.dropTable(db, ifExists);
		HealthSportDao.dropTable(db, ifExists);
		HealthSportItemDao.dropTable(db, ifExists);
		HeartRateIntervalDao.dropTable(db, ifExists);
		HeartRateModeDao.dropTable(db, ifExists);
		LongSitDao.dropTable(db, ifExists);
		MusicOnoffDao.dropTable(db, ifExists);
		NoticeOnOffDao.dropTable(db, ifExists);
		RealTimeHealthDataDao.dropTable(db, ifExists);
		UnitsDao.dropTable(db, ifExists);
		UpHandGestrueDao.dropTable(db, ifExists);
		UserDeivceDao.dropTable(db, ifExists);
		UserinfosDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		// Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors
		// share one path.
		this(new StandardDatabase(db));
	}

	public DaoMaster(Database db) {
		// registerDaoClass builds the DaoConfig of each DAO into daoConfigMap. A DAO left out here
		// has no entry, and DaoSession's constructor fails when it looks that entry up.
		super(db, SCHEMA_VERSION);
		registerDaoClass(ActivityDataDao.class);
		registerDaoClass(AlarmNotifyDao.class);
		registerDaoClass(AntilostInfosDao.class);
		registerDaoClass(BasicInfosDao.class);
		registerDaoClass(DisplayModeDao.class);
		registerDaoClass(DoNotDisturbDao.class);
		registerDaoClass(FindPhoneOnOffDao.class);
		registerDaoClass(HandParamDao.class);
		registerDaoClass(HealthHeartRateDao.class);
		registerDaoClass(HealthHeartRateItemDao.class);
		registerDaoClass(healthSleepDao.class);
		registerDaoClass(healthSleepItemDao.class);
		registerDaoClass(HealthSportDao.class);
		registerDaoClass(HealthSportItemDao.class);
		registerDaoClass(HeartRateIntervalDao.class);
		registerDaoClass(HeartRateModeDao.class);
		registerDaoClass(LongSitDao.class);
		registerDaoClass(MusicOnoffDao.class);
		registerDaoClass(NoticeOnOffDao.class);
		registerDaoClass(RealTimeHealthDataDao.class);
		registerDaoClass(UnitsDao.class);
		registerDaoClass(UpHandGestrueDao.class);
		registerDaoClass(UserDeivceDao.class);
		registerDaoClass(UserinfosDao.class);
	}

	/**
	 * A session without identity scope: every load reads the row as it is stored.
	 */
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		// Passing IdentityScopeType.Session gives a session that caches loaded entities by key, so
		// repeated loads return the same object.
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
	 */
	public static abstract class OpenHelper extends DatabaseOpenHelper {
		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! Use only during development. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are only logged; every upgrade takes the same path and
			// leaves each table empty.
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			dropAllTables(db, true);
			// Recreates the tables at the current schema after the drop; without it the database
			// would be left with no tables.
			onCreate(db);
		}
	}

}
