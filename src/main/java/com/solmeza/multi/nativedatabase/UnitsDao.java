/*
 * Persists Units settings in the UNITS table through greenDAO, with one row per device keyed by
 * D_ID. Inserts and updates bind the four int settings after the key, and reads rebuild a Units
 * from the cursor columns in the same order. Units starts with non-zero field defaults, but a read
 * overwrites every one of them with the stored values.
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
 * DAO for table "UNITS" (Units).
 */
public class UnitsDao extends AbstractDao<Units, Long> {

	public static final String TABLENAME = "UNITS";

	/**
	 * Properties of entity Units.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
		public final static Property Stride = new Property(2, int.class, "stride", false, "STRIDE");
		public final static Property Language = new Property(3, int.class, "language", false, "LANGUAGE");
		public final static Property TimeMode = new Property(4, int.class, "timeMode", false, "TIME_MODE");
	}

	public UnitsDao(DaoConfig config) {
		super(config);
	}

	public UnitsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Every setting column is NOT NULL and bindValues binds every index, so no row stores
		// NULL. The defaults live only in the Java class, not in the schema.
		db.execSQL("CREATE TABLE " + constraint + "\"UNITS\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"MODE\" INTEGER NOT NULL ," +
				"\"STRIDE\" INTEGER NOT NULL ," +
				"\"LANGUAGE\" INTEGER NOT NULL ," +
				"\"TIME_MODE\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNITS\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Units entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// Written through getMode but read back through setModes. The two names differ, so a
		// rename must touch both.
		stmt.bindLong(2, entity.getMode());
		stmt.bindLong(3, entity.getStride());
		stmt.bindLong(4, entity.getLanguage());
		stmt.bindLong(5, entity.getTimeMode());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Units entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public Units readEntity(Cursor cursor, int offset) {
		// The new Units briefly holds its defaults (mode 1, stride 75, language 1, time mode 1)
		// until the readEntity call below replaces every field with the row's values.
		Units entity = new Units();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Units entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setModes(cursor.getInt(offset + 1));
		entity.setStride(cursor.getInt(offset + 2));
		entity.setLanguage(cursor.getInt(offset + 3));
		entity.setTimeMode(cursor.getInt(offset + 4));
	}

	@Override
	protected final Long updateKeyAfterInsert(Units entity, long rowId) {
		// Returns the caller's dId. As the rowid of an INTEGER PRIMARY KEY table, it is the same
		// number SQLite reports.
		return entity.getDId();
	}

	@Override
	public Long getKey(Units entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(Units entity) {
		// A primitive dId always counts as present, so even a Units whose dId was never set is
		// keyed as device 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
