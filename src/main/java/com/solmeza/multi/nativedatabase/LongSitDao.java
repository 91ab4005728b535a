/*
 * Maps LongSit objects to LONG_SIT rows for greenDAO, keyed by dId. createTable, Properties,
 * bindValues and readEntity list the seven columns in the same order, from D_ID through
 * REPETITIONS, so a new column must be added at the same place in all four. The key methods all
 * return dId, so each dId holds at most one reminder row.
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
 * DAO for table "LONG_SIT" (LongSit).
 */
public class LongSitDao extends AbstractDao<LongSit, Long> {

	public static final String TABLENAME = "LONG_SIT";

	/**
	 * Properties of entity LongSit.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property StartHour = new Property(1, int.class, "startHour", false, "START_HOUR");
		public final static Property StartMinute = new Property(2, int.class, "startMinute", false, "START_MINUTE");
		public final static Property EndHour = new Property(3, int.class, "endHour", false, "END_HOUR");
		public final static Property EndMinute = new Property(4, int.class, "endMinute", false, "END_MINUTE");
		public final static Property Interval = new Property(5, int.class, "interval", false, "INTERVAL");
		/**
		 * REPETITIONS holds the packed value from LongSit.tobytes as a plain integer; nothing here
		 * unpacks it.
		 */
		public final static Property Repetitions = new Property(6, int.class, "repetitions", false, "REPETITIONS");
	}

	public LongSitDao(DaoConfig config) {
		super(config);
	}

	public LongSitDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// INTERVAL and the time columns are stored as given; the schema puts no range on hours,
		// minutes or the interval.
		db.execSQL("CREATE TABLE " + constraint + "\"LONG_SIT\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"START_HOUR\" INTEGER NOT NULL ," +
				"\"START_MINUTE\" INTEGER NOT NULL ," +
				"\"END_HOUR\" INTEGER NOT NULL ," +
				"\"END_MINUTE\" INTEGER NOT NULL ," +
				"\"INTERVAL\" INTEGER NOT NULL ," +
				"\"REPETITIONS\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LONG_SIT\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, LongSit entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getStartHour());
		stmt.bindLong(3, entity.getStartMinute());
		stmt.bindLong(4, entity.getEndHour());
		stmt.bindLong(5, entity.getEndMinute());
		stmt.bindLong(6, entity.getInterval());
		// Bind index 7 is REPETITIONS, one above its Properties ordinal of 6, because statement
		// parameters count from 1.
		stmt.bindLong(7, entity.getRepetitions());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, LongSit entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Column offset + 0 holds D_ID, as in readEntity.
		return cursor.getLong(offset + 0);
	}

	@Override
	public LongSit readEntity(Cursor cursor, int offset) {
		LongSit entity = new LongSit();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LongSit entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setStartHour(cursor.getInt(offset + 1));
		entity.setStartMinute(cursor.getInt(offset + 2));
		entity.setEndHour(cursor.getInt(offset + 3));
		entity.setEndMinute(cursor.getInt(offset + 4));
		entity.setInterval(cursor.getInt(offset + 5));
		// The offset lets a row be read from a cursor whose LONG_SIT columns do not start at 0,
		// such as a joined query.
		entity.setRepetitions(cursor.getInt(offset + 6));
	}

	@Override
	protected final Long updateKeyAfterInsert(LongSit entity, long rowId) {
		// D_ID is the rowid, so returning dId and returning rowId give the same value.
		return entity.getDId();
	}

	@Override
	public Long getKey(LongSit entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(LongSit entity) {
		// True for every entity, because a primitive dId cannot be missing.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Lets greenDAO run updateKeyAfterInsert after each insert.
		return true;
	}

}
