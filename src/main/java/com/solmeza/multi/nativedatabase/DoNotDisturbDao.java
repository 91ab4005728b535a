/*
 * Persists DoNotDisturb settings in the DO_NOT_DISTURB table, one row per device keyed by D_ID.
 * greenDAO's AbstractDao drives it: writes go through bindValues into a reused prepared statement,
 * reads come back through readEntity from a cursor, and the key methods report the entity's own
 * dId so the base class can cache and look up rows by device. The on/off flag is the only
 * non-integer field and is stored as an integer.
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
 * DAO for table "DO_NOT_DISTURB" (DoNotDisturb).
 */
public class DoNotDisturbDao extends AbstractDao<DoNotDisturb, Long> {

	public static final String TABLENAME = "DO_NOT_DISTURB";

	/**
	 * Properties of entity DoNotDisturb.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property OnOff = new Property(1, boolean.class, "onOff", false, "ON_OFF");
		public final static Property StartHour = new Property(2, int.class, "startHour", false, "START_HOUR");
		public final static Property StartMinute = new Property(3, int.class, "startMinute", false, "START_MINUTE");
		public final static Property EndHour = new Property(4, int.class, "endHour", false, "END_HOUR");
		public final static Property EndMinute = new Property(5, int.class, "endMinute", false, "END_MINUTE");
	}

	public DoNotDisturbDao(DaoConfig config) {
		super(config);
	}

	public DoNotDisturbDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ON_OFF is an INTEGER column because SQLite has no boolean type, and bindValues and
		// readEntity convert between it and the Java flag.
		db.execSQL("CREATE TABLE " + constraint + "\"DO_NOT_DISTURB\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"ON_OFF\" INTEGER NOT NULL ," +
				"\"START_HOUR\" INTEGER NOT NULL ," +
				"\"START_MINUTE\" INTEGER NOT NULL ," +
				"\"END_HOUR\" INTEGER NOT NULL ," +
				"\"END_MINUTE\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DO_NOT_DISTURB\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, DoNotDisturb entity) {
		// Statements are reused across entities, so old bindings are cleared before the six
		// columns are bound in the 1-based order of the CREATE statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// true is written as 1 and false as 0.
		stmt.bindLong(2, entity.getOnOff() ? 1L : 0L);
		stmt.bindLong(3, entity.getStartHour());
		stmt.bindLong(4, entity.getStartMinute());
		stmt.bindLong(5, entity.getEndHour());
		stmt.bindLong(6, entity.getEndMinute());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, DoNotDisturb entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public DoNotDisturb readEntity(Cursor cursor, int offset) {
		DoNotDisturb entity = new DoNotDisturb();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, DoNotDisturb entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Read back as nonzero-is-true, so any stored value other than 0, such as 1 or 2, gives
		// true.
		entity.setOnOff(cursor.getShort(offset + 1) != 0);
		entity.setStartHour(cursor.getInt(offset + 2));
		entity.setStartMinute(cursor.getInt(offset + 3));
		entity.setEndHour(cursor.getInt(offset + 4));
		entity.setEndMinute(cursor.getInt(offset + 5));
	}

	@Override
	protected final Long updateKeyAfterInsert(DoNotDisturb entity, long rowId) {
		// The insert's rowId is ignored because D_ID is the row id, so the entity's dId already is
		// the key, and it is returned unchanged for the base class to attach the entity under.
		return entity.getDId();
	}

	@Override
	public Long getKey(DoNotDisturb entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(DoNotDisturb entity) {
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
