/*
 * Maps HealthSport objects to rows of the HEALTH_SPORT table for greenDAO. createTable and
 * dropTable manage the schema, bindValues turns an entity into statement parameters for inserts
 * and updates, and readEntity turns a cursor row back into an entity. The column order in
 * createTable, the ordinals in Properties, the 1-based bind indexes and the 0-based cursor offsets
 * all follow one sequence, so adding or moving a field means changing all four together. The table
 * has no primary key, so the key type is Void and the key methods return nothing.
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
 * DAO for table "HEALTH_SPORT" (HealthSport).
 */
public class HealthSportDao extends AbstractDao<HealthSport, Void> {

	public static final String TABLENAME = "HEALTH_SPORT";

	/**
	 * Properties of entity HealthSport.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first Property argument is the column's ordinal and the fourth marks a primary key.
		 * Every column here passes false, which is why this DAO is keyless.
		 */
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property SportDataId = new Property(2, long.class, "sportDataId", false, "SPORT_DATA_ID");
		public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(5, int.class, "day", false, "DAY");
		public final static Property TotalStepCount = new Property(6, int.class, "totalStepCount", false, "TOTAL_STEP_COUNT");
		public final static Property TotalCalory = new Property(7, int.class, "totalCalory", false, "TOTAL_CALORY");
		public final static Property TotalDistance = new Property(8, int.class, "totalDistance", false, "TOTAL_DISTANCE");
		public final static Property TotalActiveTime = new Property(9, int.class, "totalActiveTime", false, "TOTAL_ACTIVE_TIME");
		public final static Property StartTime = new Property(10, int.class, "startTime", false, "START_TIME");
		public final static Property TimeSpace = new Property(11, int.class, "timeSpace", false, "TIME_SPACE");
		/**
		 * DATE is the only nullable column; all the others are NOT NULL, matching the primitive
		 * fields.
		 */
		public final static Property Date = new Property(12, Date.class, "date", false, "DATE");
	}

	public HealthSportDao(DaoConfig config) {
		super(config);
	}

	public HealthSportDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, running the statement on an existing table does nothing instead
		// of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SPORT\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"SPORT_DATA_ID\" INTEGER NOT NULL ," +
				"\"YEAR\" INTEGER NOT NULL ," +
				"\"MONTH\" INTEGER NOT NULL ," +
				"\"DAY\" INTEGER NOT NULL ," +
				"\"TOTAL_STEP_COUNT\" INTEGER NOT NULL ," +
				"\"TOTAL_CALORY\" INTEGER NOT NULL ," +
				"\"TOTAL_DISTANCE\" INTEGER NOT NULL ," +
				"\"TOTAL_ACTIVE_TIME\" INTEGER NOT NULL ," +
				"\"START_TIME\" INTEGER NOT NULL ," +
				"\"TIME_SPACE\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SPORT\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HealthSport entity) {
		// greenDAO reuses compiled statements. Without clearing, a null date would leave the
		// previous entity's DATE in slot 13 instead of NULL.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// Booleans are stored as 1 or 0, since SQLite has no boolean type.
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getSportDataId());
		stmt.bindLong(4, entity.getYear());
		stmt.bindLong(5, entity.getMonth());
		stmt.bindLong(6, entity.getDay());
		stmt.bindLong(7, entity.getTotalStepCount());
		stmt.bindLong(8, entity.getTotalCalory());
		stmt.bindLong(9, entity.getTotalDistance());
		stmt.bindLong(10, entity.getTotalActiveTime());
		stmt.bindLong(11, entity.getStartTime());
		stmt.bindLong(12, entity.getTimeSpace());

		// A null date skips the bind, so slot 13 stays NULL after clearBindings. A set date is
		// stored as milliseconds since the epoch; new Date(0) becomes 0.
		Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(13, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HealthSport entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public HealthSport readEntity(Cursor cursor, int offset) {
		HealthSport entity = new HealthSport();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HealthSport entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Any non-zero value reads as true, which accepts the 1 written by bindValues.
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setSportDataId(cursor.getLong(offset + 2));
		entity.setYear(cursor.getInt(offset + 3));
		entity.setMonth(cursor.getInt(offset + 4));
		entity.setDay(cursor.getInt(offset + 5));
		entity.setTotalStepCount(cursor.getInt(offset + 6));
		entity.setTotalCalory(cursor.getInt(offset + 7));
		entity.setTotalDistance(cursor.getInt(offset + 8));
		entity.setTotalActiveTime(cursor.getInt(offset + 9));
		entity.setStartTime(cursor.getInt(offset + 10));
		entity.setTimeSpace(cursor.getInt(offset + 11));
		// Checks isNull first so that a NULL DATE comes back as a null Date rather than whatever
		// getLong yields for NULL.
		entity.setDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
	}

	/**
	 * The SQLite rowId is ignored, since the entity has no field to receive it.
	 */
	@Override
	protected final Void updateKeyAfterInsert(HealthSport entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(HealthSport entity) {
		return null;
	}

	@Override
	public boolean hasKey(HealthSport entity) {
		// greenDAO's key-based calls have no key to work with here. Select these rows by querying
		// Properties columns such as Date instead.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets greenDAO call updateKeyAfterInsert on each inserted entity, which
		// here changes nothing.
		return true;
	}

}
