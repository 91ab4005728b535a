/*
 * Maps UserDeivce to USER_DEIVCE with greenDAO; unlike the per-device tables, its ID key is
 * generated by SQLite. An entity with a null id is inserted without a key and SQLite assigns one.
 * updateKeyAfterInsert then copies that key back, so later updates and lookups reach the same row.
 * Null-aware binding and reading allow both the id and the MAC address to be absent.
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
 * DAO for table "USER_DEIVCE" (UserDeivce).
 */
public class UserDeivceDao extends AbstractDao<UserDeivce, Long> {

	public static final String TABLENAME = "USER_DEIVCE";

	/**
	 * Properties of entity UserDeivce.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "ID");
		public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
		public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "MAC_ADDRESS");
	}

	public UserDeivceDao(DaoConfig config) {
		super(config);
	}

	public UserDeivceDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so an id handed out
		// once is never given to another device later.
		db.execSQL("CREATE TABLE " + constraint + "\"USER_DEIVCE\" (" +
				"\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
				"\"USER_ID\" INTEGER NOT NULL ," +
				"\"MAC_ADDRESS\" TEXT );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEIVCE\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, UserDeivce entity) {
		// Clearing matters here. When id or macAddress is null its index is skipped, and only a
		// cleared binding makes that column NULL rather than the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves parameter 1 unbound, so SQLite fills ID with the next generated value.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getUserId());

		String macAddress = entity.getMacAddress();
		if (macAddress != null) {
			stmt.bindString(3, macAddress);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, UserDeivce entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public UserDeivce readEntity(Cursor cursor, int offset) {
		UserDeivce entity = new UserDeivce();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, UserDeivce entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUserId(cursor.getLong(offset + 1));
		entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	@Override
	protected final Long updateKeyAfterInsert(UserDeivce entity, long rowId) {
		// Writes the new rowId into the entity; for example, a device inserted with a null id
		// comes back with id 5 set, and hasKey is then true.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(UserDeivce entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(UserDeivce entity) {
		// False while id is null, that is, before SQLite has assigned one.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
