/*
 * Maps healthSleepItem beans to the keyless HEALTH_SLEEP_ITEM table for greenDAO's AbstractDao, in
 * the same way healthSleepDao maps healthSleep. bindValues writes the five properties at ordinal
 * plus one, and readEntity reads them at offset plus ordinal. The key methods return null or
 * false, since the table has no primary key. isUpload goes to the database as 0 or 1, and date
 * goes as epoch milliseconds, or NULL when absent.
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
 * DAO for table "HEALTH_SLEEP_ITEM" (healthSleepItem).
 */
public class healthSleepItemDao extends AbstractDao<healthSleepItem, Void> {

	public static final String TABLENAME = "HEALTH_SLEEP_ITEM";

	/**
	 * Properties of entity healthSleepItem.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property OffsetMinute = new Property(2, int.class, "offsetMinute", false, "OFFSET_MINUTE");
		public final static Property SleepStatus = new Property(3, int.class, "sleepStatus", false, "SLEEP_STATUS");
		public final static Property Date = new Property(4, Date.class, "date", false, "DATE");
	}

	public healthSleepItemDao(DaoConfig config) {
		super(config);
	}

	public healthSleepItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No column is a key or unique, so duplicate rows can be stored.
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SLEEP_ITEM\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"OFFSET_MINUTE\" INTEGER NOT NULL ," +
				"\"SLEEP_STATUS\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SLEEP_ITEM\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, healthSleepItem entity) {
		// Without clearing, a reused statement would keep the previous bean's date at parameter 5
		// whenever this bean's date is null.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// true binds 1 and false binds 0.
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getOffsetMinute());
		stmt.bindLong(4, entity.getSleepStatus());

		Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(5, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, healthSleepItem entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public healthSleepItem readEntity(Cursor cursor, int offset) {
		healthSleepItem entity = new healthSleepItem();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, healthSleepItem entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Any nonzero value counts as true.
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setOffsetMinute(cursor.getInt(offset + 2));
		entity.setSleepStatus(cursor.getInt(offset + 3));
		// NULL reads back as a null date, mirroring the skipped bind.
		entity.setDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
	}

	@Override
	protected final Void updateKeyAfterInsert(healthSleepItem entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(healthSleepItem entity) {
		return null;
	}

	@Override
	public boolean hasKey(healthSleepItem entity) {
		// Always false, so no item is ever treated as having a key.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
