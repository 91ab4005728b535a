/*
 * Persists HealthHeartRate summaries in the HEALTH_HEART_RATE table, which has no primary key, so
 * the DAO is typed with Void as key and every key method answers null or false. greenDAO's
 * AbstractDao still drives it, calling bindValues to fill its prepared insert statement and
 * readEntity to build objects from cursor rows. Without a key it cannot cache entities by identity
 * or match an object to one row, so the same values may be stored any number of times. Fourteen
 * columns are NOT NULL integers; DATE alone may be NULL and holds a Date as epoch milliseconds.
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
 * DAO for table "HEALTH_HEART_RATE" (HealthHeartRate).
 */
public class HealthHeartRateDao extends AbstractDao<HealthHeartRate, Void> {

	public static final String TABLENAME = "HEALTH_HEART_RATE";

	/**
	 * Properties of entity HealthHeartRate.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The false flag on every property, D_ID included, is what leaves the table without a
		 * primary key, so one device id can appear on many rows.
		 */
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property RateDataId = new Property(2, long.class, "rateDataId", false, "RATE_DATA_ID");
		public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(5, int.class, "day", false, "DAY");
		public final static Property StartTime = new Property(6, int.class, "startTime", false, "START_TIME");
		public final static Property SilentHeart = new Property(7, int.class, "silentHeart", false, "SILENT_HEART");
		public final static Property BurnFatThreshold = new Property(8, int.class, "burnFatThreshold", false, "BURN_FAT_THRESHOLD");
		public final static Property AerobicThreshold = new Property(9, int.class, "aerobicThreshold", false, "AEROBIC_THRESHOLD");
		public final static Property LimitThreshold = new Property(10, int.class, "limitThreshold", false, "LIMIT_THRESHOLD");
		public final static Property BurnFatMinutes = new Property(11, int.class, "burnFatMinutes", false, "BURN_FAT_MINUTES");
		public final static Property AerobicMinutes = new Property(12, int.class, "aerobicMinutes", false, "AEROBIC_MINUTES");
		public final static Property LimitMinutes = new Property(13, int.class, "limitMinutes", false, "LIMIT_MINUTES");
		/**
		 * Typed as java.util.Date but stored in an INTEGER column; ordinal 14 makes it the
		 * fifteenth bind parameter and cursor column offset + 14.
		 */
		public final static Property Date = new Property(14, Date.class, "date", false, "DATE");
	}

	public HealthHeartRateDao(DaoConfig config) {
		super(config);
	}

	public HealthHeartRateDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_HEART_RATE\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"RATE_DATA_ID\" INTEGER NOT NULL ," +
				"\"YEAR\" INTEGER NOT NULL ," +
				"\"MONTH\" INTEGER NOT NULL ," +
				"\"DAY\" INTEGER NOT NULL ," +
				"\"START_TIME\" INTEGER NOT NULL ," +
				"\"SILENT_HEART\" INTEGER NOT NULL ," +
				"\"BURN_FAT_THRESHOLD\" INTEGER NOT NULL ," +
				"\"AEROBIC_THRESHOLD\" INTEGER NOT NULL ," +
				"\"LIMIT_THRESHOLD\" INTEGER NOT NULL ," +
				"\"BURN_FAT_MINUTES\" INTEGER NOT NULL ," +
				"\"AEROBIC_MINUTES\" INTEGER NOT NULL ," +
				"\"LIMIT_MINUTES\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_HEART_RATE\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HealthHeartRate entity) {
		// Clearing matters here because a null date skips parameter 15, and only the clear makes
		// that parameter NULL rather than the date bound for an earlier entity on the same reused
		// statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getRateDataId());
		stmt.bindLong(4, entity.getYear());
		stmt.bindLong(5, entity.getMonth());
		stmt.bindLong(6, entity.getDay());
		stmt.bindLong(7, entity.getStartTime());
		stmt.bindLong(8, entity.getSilentHeart());
		stmt.bindLong(9, entity.getBurnFatThreshold());
		stmt.bindLong(10, entity.getAerobicThreshold());
		stmt.bindLong(11, entity.getLimitThreshold());
		stmt.bindLong(12, entity.getBurnFatMinutes());
		stmt.bindLong(13, entity.getAerobicMinutes());
		stmt.bindLong(14, entity.getLimitMinutes());

		Date date = entity.getDate();
		if (date != null) {
			// Stored as milliseconds since the epoch: for example, a Date built from 86400000 is
			// written as 86400000, which readEntity turns back into an equal Date.
			stmt.bindLong(15, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HealthHeartRate entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		// Returns null for every row, since there is no key column to read, so rows cannot be
		// looked up by key.
		return null;
	}

	@Override
	public HealthHeartRate readEntity(Cursor cursor, int offset) {
		HealthHeartRate entity = new HealthHeartRate();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HealthHeartRate entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setRateDataId(cursor.getLong(offset + 2));
		entity.setYear(cursor.getInt(offset + 3));
		entity.setMonth(cursor.getInt(offset + 4));
		entity.setDay(cursor.getInt(offset + 5));
		entity.setStartTime(cursor.getInt(offset + 6));
		entity.setSilentHeart(cursor.getInt(offset + 7));
		entity.setBurnFatThreshold(cursor.getInt(offset + 8));
		entity.setAerobicThreshold(cursor.getInt(offset + 9));
		entity.setLimitThreshold(cursor.getInt(offset + 10));
		entity.setBurnFatMinutes(cursor.getInt(offset + 11));
		entity.setAerobicMinutes(cursor.getInt(offset + 12));
		entity.setLimitMinutes(cursor.getInt(offset + 13));
		// The NULL check comes first because Android's Cursor leaves getLong on a NULL column
		// implementation-defined, and a 0 result would become a Date at the epoch instead of null.
		entity.setDate(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
	}

	@Override
	protected final Void updateKeyAfterInsert(HealthHeartRate entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(HealthHeartRate entity) {
		return null;
	}

	@Override
	public boolean hasKey(HealthHeartRate entity) {
		// false tells the base class that an entity never carries a key, so single-object calls
		// that find their row by key, such as update, delete or refresh, cannot address a row of
		// this table.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
