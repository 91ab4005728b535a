/*
 * Maps HeartRateInterval objects to HEART_RATE_INTERVAL rows for greenDAO, with dId as the primary
 * key. bindValues writes the four columns in Properties order, and readEntity reads them back from
 * a cursor offset. The key methods all return dId, so greenDAO can find, update or delete a row by
 * that value.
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

/**
 * DAO for table "HEART_RATE_INTERVAL" (HeartRateInterval).
 */
public class HeartRateIntervalDao extends AbstractDao<HeartRateInterval, Long> {

	public static final String TABLENAME = "HEART_RATE_INTERVAL";

	/**
	 * Properties of entity HeartRateInterval.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The true argument marks D_ID as the primary key, which is what gives this DAO its Long
		 * key type.
		 */
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property BurnFatThreshold = new Property(1, int.class, "burnFatThreshold", false, "BURN_FAT_THRESHOLD");
		public final static Property AerobicThreshold = new Property(2, int.class, "aerobicThreshold", false, "AEROBIC_THRESHOLD");
		public final static Property LimitThreshold = new Property(3, int.class, "limitThreshold", false, "LIMIT_THRESHOLD");
	}

	public HeartRateIntervalDao(DaoConfig config) {
		super(config);
	}

	public HeartRateIntervalDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// D_ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. A second plain insert with
		// the same dId fails on the constraint.
		db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_INTERVAL\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"BURN_FAT_THRESHOLD\" INTEGER NOT NULL ," +
				"\"AEROBIC_THRESHOLD\" INTEGER NOT NULL ," +
				"\"LIMIT_THRESHOLD\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_INTERVAL\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HeartRateInterval entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getBurnFatThreshold());
		stmt.bindLong(3, entity.getAerobicThreshold());
		stmt.bindLong(4, entity.getLimitThreshold());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HeartRateInterval entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads the key from the first column of the row, the same place readEntity takes dId
		// from.
		return cursor.getLong(offset + 0);
	}

	@Override
	public HeartRateInterval readEntity(Cursor cursor, int offset) {
		HeartRateInterval entity = new HeartRateInterval();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HeartRateInterval entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setBurnFatThreshold(cursor.getInt(offset + 1));
		entity.setAerobicThreshold(cursor.getInt(offset + 2));
		entity.setLimitThreshold(cursor.getInt(offset + 3));
	}

	@Override
	protected final Long updateKeyAfterInsert(HeartRateInterval entity, long rowId) {
		// Ignores rowId because D_ID is the rowid, so the two are equal; inserting dId 7 gives
		// rowId 7.
		return entity.getDId();
	}

	@Override
	public Long getKey(HeartRateInterval entity) {
		// A null entity gives a null key instead of a NullPointerException.
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HeartRateInterval entity) {
		// Always true because dId is a primitive long; an entity whose dId was never set is keyed
		// as 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
