/*
 * Persists HealthHeartRateItem readings in HEALTH_HEART_RATE_ITEM, a table without a primary key
 * in which one device id may fill many rows. greenDAO's AbstractDao writes each reading through
 * bindValues and rebuilds it through readEntity, while the Void-typed key methods give null or
 * false. Rows are therefore reached only through queries on their column values, for example D_ID
 * and DATE via the Properties constants.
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
 * DAO for table "HEALTH_HEART_RATE_ITEM" (HealthHeartRateItem).
 */
public class HealthHeartRateItemDao extends AbstractDao<HealthHeartRateItem, Void> {

	public static final String TABLENAME = "HEALTH_HEART_RATE_ITEM";

	/**
	 * Properties of entity HealthHeartRateItem.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property OffsetMinute = new Property(2, int.class, "offsetMinute", false, "OFFSET_MINUTE");
		public final static Property HeartRaveValue = new Property(3, int.class, "heartRaveValue", false, "HEART_RAVE_VALUE");
		/**
		 * Ordinal 4, so DATE is bind parameter 5 and cursor column offset + 4; it is the one
		 * column created without NOT NULL.
		 */
		public final static Property Date = new Property(4, Date.class, "date", false, "DATE");
	}

	public HealthHeartRateItemDao(DaoConfig config) {
		super(config);
	}

	public HealthHeartRateItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_HEART_RATE_ITEM\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"OFFSET_MINUTE\" INTEGER NOT NULL ," +
				"\"HEART_RAVE_VALUE\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_HEART_RATE_ITEM\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HealthHeartRateItem entity) {
		// With a null date parameter 5 is left unbound, and clearing all bindings first makes it
		// NULL instead of the previous reading's date on the reused statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getOffsetMinute());
		stmt.bindLong(4, entity.getHeartRaveValue());

		Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(5, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HealthHeartRateItem entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public HealthHeartRateItem readEntity(Cursor cursor, int offset) {
		HealthHeartRateItem entity = new HealthHeartRateItem();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HealthHeartRateItem entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Any nonzero value reads as true, matching the 1 written for true.
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setOffsetMinute(cursor.getInt(offset + 2));
		entity.setHeartRaveValue(cursor.getInt(offset + 3));
		// NULL is tested before getLong so a missing date comes back as null; a stored 0 still
		// reads as a Date at the epoch.
		entity.setDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
	}

	@Override
	protected final Void updateKeyAfterInsert(HealthHeartRateItem entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(HealthHeartRateItem entity) {
		return null;
	}

	@Override
	public boolean hasKey(HealthHeartRateItem entity) {
		// No key exists, so single-object operations that look a row up by key cannot be used with
		// these readings.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
