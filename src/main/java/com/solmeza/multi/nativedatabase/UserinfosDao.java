/*
 * Maps Userinfos beans to rows of the USERINFOS table for greenDAO's AbstractDao. The base class
 * calls bindValues to fill insert and update statements and readEntity to build beans from query
 * cursors. Each Property's ordinal is its column's position: bindValues binds it at ordinal plus
 * one, because statement parameters count from 1, and readEntity reads it at offset plus ordinal.
 * USER_ID is both the SQL primary key and greenDAO's key, and its value always comes from the bean
 * rather than from SQLite. createTable and dropTable are static, so schema code can run them
 * before any DAO exists.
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
 * DAO for table "USERINFOS" (Userinfos).
 */
public class UserinfosDao extends AbstractDao<Userinfos, Long> {

	/**
	 * Must stay equal to the table name written in the createTable and dropTable SQL.
	 */
	public static final String TABLENAME = "USERINFOS";

	/**
	 * Properties of entity Userinfos.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The fourth argument marks UserId as the one primary-key property, the column greenDAO
		 * uses as this entity's key.
		 */
		public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
		/**
		 * USER_NAME is the only nullable column of the table; every other property is a primitive
		 * stored NOT NULL.
		 */
		public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
		public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(4, int.class, "day", false, "DAY");
		public final static Property Weight = new Property(5, int.class, "weight", false, "WEIGHT");
		public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
		public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
		public final static Property SportData = new Property(8, int.class, "sportData", false, "SPORT_DATA");
		public final static Property SleepData = new Property(9, int.class, "sleepData", false, "SLEEP_DATA");
	}

	public UserinfosDao(DaoConfig config) {
		super(config);
	}

	public UserinfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, the statement does nothing on an existing table; with false,
		// SQLite raises an error if the table is already there.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// INTEGER PRIMARY KEY makes USER_ID an alias of SQLite's rowid, so an inserted row's rowid
		// equals the userId bound for it.
		db.execSQL("CREATE TABLE " + constraint + "\"USERINFOS\" (" +
				"\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"USER_NAME\" TEXT ," +
				"\"YEAR\" INTEGER NOT NULL ," +
				"\"MONTH\" INTEGER NOT NULL ," +
				"\"DAY\" INTEGER NOT NULL ," +
				"\"WEIGHT\" INTEGER NOT NULL ," +
				"\"HEIGHT\" INTEGER NOT NULL ," +
				"\"GENDER\" INTEGER NOT NULL ," +
				"\"SPORT_DATA\" INTEGER NOT NULL ," +
				"\"SLEEP_DATA\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERINFOS\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Userinfos entity) {
		// Statements are reused and keep earlier bindings, so this clear is what lets a null
		// userName go in as NULL instead of the previous bean's name.
		stmt.clearBindings();
		// The parameter index is the Property ordinal plus one: UserId (ordinal 0) binds at 1, and
		// SleepData (ordinal 9) binds at 10.
		stmt.bindLong(1, entity.getUserId());

		String userName = entity.getUserName();
		if (userName != null) {
			stmt.bindString(2, userName);
		}
		stmt.bindLong(3, entity.getYear());
		stmt.bindLong(4, entity.getMonth());
		stmt.bindLong(5, entity.getDay());
		stmt.bindLong(6, entity.getWeight());
		stmt.bindLong(7, entity.getHeight());
		stmt.bindLong(8, entity.getGender());
		stmt.bindLong(9, entity.getSportData());
		stmt.bindLong(10, entity.getSleepData());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Userinfos entity) {
		// Wraps the raw SQLiteStatement so both overloads share one binding order.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public Userinfos readEntity(Cursor cursor, int offset) {
		Userinfos entity = new Userinfos();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Userinfos entity, int offset) {
		// offset is where this entity's columns start in the row; with offset 3, userId is read
		// from column 3 and sleepData from column 12.
		entity.setUserId(cursor.getLong(offset + 0));
		// A NULL column is read back as null, mirroring the skipped bind in bindValues.
		entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setYear(cursor.getInt(offset + 2));
		entity.setMonth(cursor.getInt(offset + 3));
		entity.setDay(cursor.getInt(offset + 4));
		entity.setWeight(cursor.getInt(offset + 5));
		entity.setHeight(cursor.getInt(offset + 6));
		entity.setGender(cursor.getInt(offset + 7));
		entity.setSportData(cursor.getInt(offset + 8));
		entity.setSleepData(cursor.getInt(offset + 9));
	}

	@Override
	protected final Long updateKeyAfterInsert(Userinfos entity, long rowId) {
		// rowId is ignored; the key is the bean's own userId, which the INTEGER PRIMARY KEY column
		// makes equal to the rowid anyway.
		return entity.getUserId();
	}

	@Override
	public Long getKey(Userinfos entity) {
		if (entity != null) {
			return entity.getUserId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(Userinfos entity) {
		// Always true because userId is a primitive long and cannot be unset; a bean never given a
		// userId has key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
