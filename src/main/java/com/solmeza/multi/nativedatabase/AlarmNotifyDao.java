/*
 * Maps AlarmNotify objects to rows of a keyless SQLite table through greenDAO, one column per
 * field in constructor order. bindValues writes each property at index ordinal+1 and readEntity
 * reads it at offset+ordinal, so the Properties list, createTable and both methods must change
 * together. The boolean goes to an INTEGER 0 or 1, and every int is widened to a long for binding.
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
 * DAO for table "ALARM_NOTIFY" (AlarmNotify).
 */
public class AlarmNotifyDao extends AbstractDao<AlarmNotify, Void> {

	public static final String TABLENAME = "ALARM_NOTIFY";

	/**
	 * Properties of entity AlarmNotify.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 is not a key (false), so several rows may share a dId.
		 */
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property AlarmId = new Property(1, int.class, "alarmId", false, "ALARM_ID");
		/**
		 * Declared boolean but created as INTEGER; bindValues and readEntity convert between the
		 * two.
		 */
		public final static Property IsSync = new Property(2, boolean.class, "isSync", false, "IS_SYNC");
		public final static Property AlarmStatus = new Property(3, int.class, "alarmStatus", false, "ALARM_STATUS");
		public final static Property AlarmType = new Property(4, int.class, "alarmType", false, "ALARM_TYPE");
		public final static Property AlarmHour = new Property(5, int.class, "alarmHour", false, "ALARM_HOUR");
		public final static Property AlarmMinute = new Property(6, int.class, "alarmMinute", false, "ALARM_MINUTE");
		public final static Property AlarmRepetitions = new Property(7, int.class, "alarmRepetitions", false, "ALARM_REPETITIONS");
		public final static Property AlarmSnoozeDuration = new Property(8, int.class, "alarmSnoozeDuration", false, "ALARM_SNOOZE_DURATION");
	}

	public AlarmNotifyDao(DaoConfig config) {
		super(config);
	}

	public AlarmNotifyDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Every column is NOT NULL and none is a key, so nothing here stops two rows with the same
		// dId and alarmId.
		db.execSQL("CREATE TABLE " + constraint + "\"ALARM_NOTIFY\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"ALARM_ID\" INTEGER NOT NULL ," +
				"\"IS_SYNC\" INTEGER NOT NULL ," +
				"\"ALARM_STATUS\" INTEGER NOT NULL ," +
				"\"ALARM_TYPE\" INTEGER NOT NULL ," +
				"\"ALARM_HOUR\" INTEGER NOT NULL ," +
				"\"ALARM_MINUTE\" INTEGER NOT NULL ," +
				"\"ALARM_REPETITIONS\" INTEGER NOT NULL ," +
				"\"ALARM_SNOOZE_DURATION\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_NOTIFY\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, AlarmNotify entity) {
		// All nine slots are bound below on every call, so the NOT NULL columns never receive a
		// leftover or missing value.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getAlarmId());
		// true binds as 1 and false as 0.
		stmt.bindLong(3, entity.getIsSync() ? 1L : 0L);
		stmt.bindLong(4, entity.getAlarmStatus());
		// The value is stored as set; this DAO does not pass it through AlarmNotify.getType.
		stmt.bindLong(5, entity.getAlarmType());
		stmt.bindLong(6, entity.getAlarmHour());
		stmt.bindLong(7, entity.getAlarmMinute());
		// The value packed by AlarmNotify.tobyte is stored as one integer: Monday and Wednesday
		// with the alarm on gives 1 | 1<<1 | 1<<3 = 11.
		stmt.bindLong(8, entity.getAlarmRepetitions());
		stmt.bindLong(9, entity.getAlarmSnoozeDuration());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, AlarmNotify entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public AlarmNotify readEntity(Cursor cursor, int offset) {
		AlarmNotify entity = new AlarmNotify();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, AlarmNotify entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setAlarmId(cursor.getInt(offset + 1));
		// Any nonzero value reads back as true, so the 1 written by bindValues round-trips; a
		// short is wide enough for 0 or 1.
		entity.setIsSync(cursor.getShort(offset + 2) != 0);
		entity.setAlarmStatus(cursor.getInt(offset + 3));
		entity.setAlarmType(cursor.getInt(offset + 4));
		entity.setAlarmHour(cursor.getInt(offset + 5));
		entity.setAlarmMinute(cursor.getInt(offset + 6));
		entity.setAlarmRepetitions(cursor.getInt(offset + 7));
		entity.setAlarmSnoozeDuration(cursor.getInt(offset + 8));
	}

	@Override
	protected final Void updateKeyAfterInsert(AlarmNotify entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(AlarmNotify entity) {
		return null;
	}

	@Override
	public boolean hasKey(AlarmNotify entity) {
		// No key: hasKey is false while getKey and readKey return null.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
