/*
 * Stores RealTimeHealthData in REAL_TIME_HEALTH_DATA through greenDAO, with one row per device
 * keyed by D_ID. bindValues writes the six fields into a statement in property order, and
 * readEntity reads them back from the cursor at the same positions. The Properties list, the
 * CREATE statement, the bind indexes and the cursor offsets therefore have to stay in step. The
 * key always comes from the entity's dId rather than from SQLite.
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
 * DAO for table "REAL_TIME_HEALTH_DATA" (RealTimeHealthData).
 */
public class RealTimeHealthDataDao extends AbstractDao<RealTimeHealthData, Long> {

	public static final String TABLENAME = "REAL_TIME_HEALTH_DATA";

	/**
	 * Properties of entity RealTimeHealthData.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property TotalStep = new Property(1, int.class, "totalStep", false, "TOTAL_STEP");
		public final static Property TotalCalory = new Property(2, int.class, "totalCalory", false, "TOTAL_CALORY");
		public final static Property TotalDistance = new Property(3, int.class, "totalDistance", false, "TOTAL_DISTANCE");
		public final static Property TotalActiveTime = new Property(4, int.class, "totalActiveTime", false, "TOTAL_ACTIVE_TIME");
		public final static Property HeartRate = new Property(5, int.class, "heartRate", false, "HEART_RATE");
	}

	public RealTimeHealthDataDao(DaoConfig config) {
		super(config);
	}

	public RealTimeHealthDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// D_ID as INTEGER PRIMARY KEY is the rowid, so a second plain insert for the same device
		// fails on the key. Replacing the stored totals needs an insert-or-replace or an update.
		db.execSQL("CREATE TABLE " + constraint + "\"REAL_TIME_HEALTH_DATA\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"TOTAL_STEP\" INTEGER NOT NULL ," +
				"\"TOTAL_CALORY\" INTEGER NOT NULL ," +
				"\"TOTAL_DISTANCE\" INTEGER NOT NULL ," +
				"\"TOTAL_ACTIVE_TIME\" INTEGER NOT NULL ," +
				"\"HEART_RATE\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REAL_TIME_HEALTH_DATA\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, RealTimeHealthData entity) {
		// Clearing first keeps bindings from an earlier use of the statement out of this row.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// Int values widen to long without loss; for example, 12000 steps binds as 12000L.
		stmt.bindLong(2, entity.getTotalStep());
		stmt.bindLong(3, entity.getTotalCalory());
		stmt.bindLong(4, entity.getTotalDistance());
		stmt.bindLong(5, entity.getTotalActiveTime());
		stmt.bindLong(6, entity.getHeartRate());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, RealTimeHealthData entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public RealTimeHealthData readEntity(Cursor cursor, int offset) {
		RealTimeHealthData entity = new RealTimeHealthData();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, RealTimeHealthData entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Read back with getInt to match the int fields that the stored values were written from.
		entity.setTotalStep(cursor.getInt(offset + 1));
		entity.setTotalCalory(cursor.getInt(offset + 2));
		entity.setTotalDistance(cursor.getInt(offset + 3));
		entity.setTotalActiveTime(cursor.getInt(offset + 4));
		entity.setHeartRate(cursor.getInt(offset + 5));
	}

	@Override
	protected final Long updateKeyAfterInsert(RealTimeHealthData entity, long rowId) {
		// Ignores rowId. Since D_ID is the rowid, the inserted row's id is the dId that was bound.
		return entity.getDId();
	}

	@Override
	public Long getKey(RealTimeHealthData entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(RealTimeHealthData entity) {
		// True for every entity, since a primitive dId cannot be missing; an unset one is key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
