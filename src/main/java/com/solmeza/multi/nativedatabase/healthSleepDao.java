/*
 * Maps healthSleep beans to the HEALTH_SLEEP table for greenDAO's AbstractDao: bindValues fills
 * insert and update statements, and readEntity turns cursor rows back into beans. The table has no
 * primary key, so the key type is Void and every key method answers null or false, leaving
 * greenDAO no key to identify a stored row by. Property ordinals give the column order: a column
 * is bound at ordinal plus one and read at offset plus ordinal. Booleans travel as 0 or 1, and the
 * Date travels as epoch milliseconds in the only nullable column.
 */
package com.solmeza.multi.nativedatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "HEALTH_SLEEP" (healthSleep).
 */
public class healthSleepDao extends AbstractDao<healthSleep, Void> {

	public static final String TABLENAME = "HEALTH_SLEEP";

	/**
	 * Properties of entity healthSleep.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * No property here passes true as the primary-key flag, unlike
		 * UserinfosDao.Properties.UserId.
		 */
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		/**
		 * Declared boolean but held in an INTEGER column as 0 or 1.
		 */
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property SleepDataId = new Property(2, long.class, "sleepDataId", false, "SLEEP_DATA_ID");
		public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(5, int.class, "day", false, "DAY");
		public final static Property SleepEndedTimeH = new Property(6, int.class, "sleepEndedTimeH", false, "SLEEP_ENDED_TIME_H");
		public final static Property SleepEndedTimeM = new Property(7, int.class, "sleepEndedTimeM", false, "SLEEP_ENDED_TIME_M");
		public final static Property TotalSleepMinutes = new Property(8, int.class, "totalSleepMinutes", false, "TOTAL_SLEEP_MINUTES");
		public final static Property LightSleepCount = new Property(9, int.class, "lightSleepCount", false, "LIGHT_SLEEP_COUNT");
		public final static Property DeepSleepCount = new Property(10, int.class, "deepSleepCount", false, "DEEP_SLEEP_COUNT");
		public final static Property AwakeCount = new Property(11, int.class, "awakeCount", false, "AWAKE_COUNT");
		public final static Property LightSleepMinutes = new Property(12, int.class, "lightSleepMinutes", false, "LIGHT_SLEEP_MINUTES");
		public final static Property DeepSleepMinutes = new Property(13, int.class, "deepSleepMinutes", false, "DEEP_SLEEP_MINUTES");
		/**
		 * Stored in an INTEGER column as milliseconds since the epoch.
		 */
		public final static Property Date = new Property(14, Date.class, "date", false, "DATE");
	}

	public healthSleepDao(DaoConfig config) {
		super(config);
	}

	public healthSleepDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No column is PRIMARY KEY or UNIQUE, so identical rows can be inserted more than once.
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SLEEP\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"SLEEP_DATA_ID\" INTEGER NOT NULL ," +
				"\"YEAR\" INTEGER NOT NULL ," +
				"\"MONTH\" INTEGER NOT NULL ," +
				"\"DAY\" INTEGER NOT NULL ," +
				"\"SLEEP_ENDED_TIME_H\" INTEGER NOT NULL ," +
				"\"SLEEP_ENDED_TIME_M\" INTEGER NOT NULL ," +
				"\"TOTAL_SLEEP_MINUTES\" INTEGER NOT NULL ," +
				"\"LIGHT_SLEEP_COUNT\" INTEGER NOT NULL ," +
				"\"DEEP_SLEEP_COUNT\" INTEGER NOT NULL ," +
				"\"AWAKE_COUNT\" INTEGER NOT NULL ," +
				"\"LIGHT_SLEEP_MINUTES\" INTEGER NOT NULL ," +
				"\"DEEP_SLEEP_MINUTES\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SLEEP\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, healthSleep entity) {
		// Clearing first leaves parameter 15 NULL when date is null; without it, a reused
		// statement would store the previous bean's date.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// true binds 1 and false binds 0.
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getSleepDataId());
		stmt.bindLong(4, entity.getYear());
		stmt.bindLong(5, entity.getMonth());
		stmt.bindLong(6, entity.getDay());
		stmt.bindLong(7, entity.getSleepEndedTimeH());
		stmt.bindLong(8, entity.getSleepEndedTimeM());
		stmt.bindLong(9, entity.getTotalSleepMinutes());
		stmt.bindLong(10, entity.getLightSleepCount());
		stmt.bindLong(11, entity.getDeepSleepCount());
		stmt.bindLong(12, entity.getAwakeCount());
		stmt.bindLong(13, entity.getLightSleepMinutes());
		stmt.bindLong(14, entity.getDeepSleepMinutes());

		Date date = entity.getDate();
		if (date != null) {
			// For example, a Date whose getTime() is 86400000 is stored as 86400000.
			stmt.bindLong(15, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, healthSleep entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		// There is no key column to read, so the key is always null.
		return null;
	}

	@Override
	public healthSleep readEntity(Cursor cursor, int offset) {
		healthSleep entity = new healthSleep();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, healthSleep entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Any nonzero value reads as true, so a row written with 1 gives true and a row written
		// with 0 gives false.
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setSleepDataId(cursor.getLong(offset + 2));
		entity.setYear(cursor.getInt(offset + 3));
		entity.setMonth(cursor.getInt(offset + 4));
		entity.setDay(cursor.getInt(offset + 5));
		entity.setSleepEndedTimeH(cursor.getInt(offset + 6));
		entity.setSleepEndedTimeM(cursor.getInt(offset + 7));
		entity.setTotalSleepMinutes(cursor.getInt(offset + 8));
		entity.setLightSleepCount(cursor.getInt(offset + 9));
		entity.setDeepSleepCount(cursor.getInt(offset + 10));
		entity.setAwakeCount(cursor.getInt(offset + 11));
		entity.setLightSleepMinutes(cursor.getInt(offset + 12));
		entity.setDeepSleepMinutes(cursor.getInt(offset + 13));
		// NULL gives a null date; otherwise the stored milliseconds become a new Date, so 86400000
		// reads back as the Date it was written from.
		entity.setDate(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
	}

	@Override
	protected final Void updateKeyAfterInsert(healthSleep entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(healthSleep entity) {
		return null;
	}

	@Override
	public boolean hasKey(healthSleep entity) {
		// false tells the base class that no healthSleep carries a key, matching the keyless
		// table.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
