/*
 * Stores HandParam, the worn-hand setting of each device, in the HAND_PARAM table with D_ID as
 * primary key and HAND as a plain integer. greenDAO's AbstractDao uses bindValues for inserts and
 * updates, the readEntity pair to build objects from cursor rows, and the key methods, all based
 * on dId, to track one object per device.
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
 * DAO for table "HAND_PARAM" (HandParam).
 */
public class HandParamDao extends AbstractDao<HandParam, Long> {

	public static final String TABLENAME = "HAND_PARAM";

	/**
	 * Properties of entity HandParam.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property Hand = new Property(1, int.class, "hand", false, "HAND");
	}

	public HandParamDao(DaoConfig config) {
		super(config);
	}

	public HandParamDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// Passing true adds IF NOT EXISTS, so the call does nothing on a database that already has
		// the table; with false SQLite reports an error if the table exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HAND_PARAM\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"HAND\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAND_PARAM\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HandParam entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// HAND is stored as given, with no range check on the way in or out.
		stmt.bindLong(2, entity.getHand());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HandParam entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public HandParam readEntity(Cursor cursor, int offset) {
		// The new object starts from the no-argument constructor and is filled by the
		// three-argument readEntity, so both read paths set fields the same way.
		HandParam entity = new HandParam();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HandParam entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setHand(cursor.getInt(offset + 1));
	}

	@Override
	protected final Long updateKeyAfterInsert(HandParam entity, long rowId) {
		return entity.getDId();
	}

	@Override
	public Long getKey(HandParam entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HandParam entity) {
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
