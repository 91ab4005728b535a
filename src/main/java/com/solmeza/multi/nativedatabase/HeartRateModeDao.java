/*
 * Maps HeartRateMode objects to the two-column HEART_RATE_MODE table for greenDAO, keyed by dId.
 * Binding and reading follow Properties order, dId first and mode second, and every key method
 * returns dId.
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
 * DAO for table "HEART_RATE_MODE" (HeartRateMode).
 */
public class HeartRateModeDao extends AbstractDao<HeartRateMode, Long> {

	public static final String TABLENAME = "HEART_RATE_MODE";

	/**
	 * Properties of entity HeartRateMode.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
	}

	public HeartRateModeDao(DaoConfig config) {
		super(config);
	}

	public HeartRateModeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// D_ID doubles as the SQLite rowid, so saving a second mode for the same dId needs an
		// update or a replacing insert rather than a plain insert.
		db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_MODE\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"MODE\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_MODE\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HeartRateMode entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getMode());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HeartRateMode entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Offset + 0 is D_ID, the same column readEntity puts into dId.
		return cursor.getLong(offset + 0);
	}

	@Override
	public HeartRateMode readEntity(Cursor cursor, int offset) {
		HeartRateMode entity = new HeartRateMode();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HeartRateMode entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setMode(cursor.getInt(offset + 1));
	}

	@Override
	protected final Long updateKeyAfterInsert(HeartRateMode entity, long rowId) {
		// Returns dId rather than rowId; since D_ID is the rowid, they hold the same number.
		return entity.getDId();
	}

	@Override
	public Long getKey(HeartRateMode entity) {
		// Returns null for a null entity instead of throwing.
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HeartRateMode entity) {
		// A primitive dId is always present, so an unset one counts as key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
