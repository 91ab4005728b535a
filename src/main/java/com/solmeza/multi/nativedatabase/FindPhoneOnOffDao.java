/*
 * Persists FindPhoneOnOff switches in the FIND_PHONE_ON_OFF table, one row per device with D_ID as
 * primary key. greenDAO's AbstractDao calls bindValues to write and readEntity to read, and uses
 * getKey and readKey, which both yield the device id, to match objects to rows.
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
 * DAO for table "FIND_PHONE_ON_OFF" (FindPhoneOnOff).
 */
public class FindPhoneOnOffDao extends AbstractDao<FindPhoneOnOff, Long> {

	public static final String TABLENAME = "FIND_PHONE_ON_OFF";

	/**
	 * Properties of entity FindPhoneOnOff.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property OnOff = new Property(1, boolean.class, "onOff", false, "ON_OFF");
	}

	public FindPhoneOnOffDao(DaoConfig config) {
		super(config);
	}

	public FindPhoneOnOffDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"FIND_PHONE_ON_OFF\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"ON_OFF\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIND_PHONE_ON_OFF\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, FindPhoneOnOff entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getOnOff() ? 1L : 0L);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, FindPhoneOnOff entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor, so D_ID is read at offset +
		// 0; a row starting at column 3 of a joined query would read D_ID from column 3 and ON_OFF
		// from column 4.
		return cursor.getLong(offset + 0);
	}

	@Override
	public FindPhoneOnOff readEntity(Cursor cursor, int offset) {
		FindPhoneOnOff entity = new FindPhoneOnOff();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, FindPhoneOnOff entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setOnOff(cursor.getShort(offset + 1) != 0);
	}

	@Override
	protected final Long updateKeyAfterInsert(FindPhoneOnOff entity, long rowId) {
		return entity.getDId();
	}

	@Override
	public Long getKey(FindPhoneOnOff entity) {
		// A null entity yields a null key instead of throwing; otherwise the key is the primitive
		// dId boxed, so it is never null for a real entity.
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(FindPhoneOnOff entity) {
		// Always true because dId is a primitive long that always holds a value, even if only its
		// default 0, which would then be used as the key.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
