/*
 * Maps HealthSportItem objects to rows of HEALTH_SPORT_ITEM for greenDAO, in the same way as the
 * summary DAO. bindValues writes columns by 1-based index, and readEntity reads them back at
 * 0-based offsets from a given start. The column order in createTable and Properties must match
 * both. The table has no primary key or unique column, so identical items can be stored twice, and
 * the key type is Void.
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
 * DAO for table "HEALTH_SPORT_ITEM" (HealthSportItem).
 */
public class HealthSportItemDao extends AbstractDao<HealthSportItem, Void> {

	public static final String TABLENAME = "HEALTH_SPORT_ITEM";

	/**
	 * Properties of entity HealthSportItem.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property IsUpload = new Property(1, boolean.class, "isUpload", false, "IS_UPLOAD");
		public final static Property StepCount = new Property(2, int.class, "stepCount", false, "STEP_COUNT");
		public final static Property ActiveTime = new Property(3, int.class, "activeTime", false, "ACTIVE_TIME");
		public final static Property Calory = new Property(4, int.class, "calory", false, "CALORY");
		public final static Property Distance = new Property(5, int.class, "distance", false, "DISTANCE");
		/**
		 * Ordinal 6 matches cursor offset + 6 and bind index 7.
		 */
		public final static Property Date = new Property(6, Date.class, "date", false, "DATE");
	}

	public HealthSportItemDao(DaoConfig config) {
		super(config);
	}

	public HealthSportItemDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_SPORT_ITEM\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"IS_UPLOAD\" INTEGER NOT NULL ," +
				"\"STEP_COUNT\" INTEGER NOT NULL ," +
				"\"ACTIVE_TIME\" INTEGER NOT NULL ," +
				"\"CALORY\" INTEGER NOT NULL ," +
				"\"DISTANCE\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_SPORT_ITEM\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HealthSportItem entity) {
		// Clears bindings left from the previous entity on the reused statement, so a null date
		// binds as NULL.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getIsUpload() ? 1L : 0L);
		stmt.bindLong(3, entity.getStepCount());
		stmt.bindLong(4, entity.getActiveTime());
		stmt.bindLong(5, entity.getCalory());
		stmt.bindLong(6, entity.getDistance());

		// Only the date may be absent. Its milliseconds are stored, so new Date(1000) becomes
		// 1000.
		Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(7, date.getTime());
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HealthSportItem entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public HealthSportItem readEntity(Cursor cursor, int offset) {
		HealthSportItem entity = new HealthSportItem();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HealthSportItem entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Reads 0 as false and any other value as true.
		entity.setIsUpload(cursor.getShort(offset + 1) != 0);
		entity.setStepCount(cursor.getInt(offset + 2));
		entity.setActiveTime(cursor.getInt(offset + 3));
		entity.setCalory(cursor.getInt(offset + 4));
		entity.setDistance(cursor.getInt(offset + 5));
		// A NULL DATE becomes a null Date instead of being read through getLong.
		entity.setDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
	}

	@Override
	protected final Void updateKeyAfterInsert(HealthSportItem entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(HealthSportItem entity) {
		return null;
	}

	@Override
	public boolean hasKey(HealthSportItem entity) {
		// With no key, greenDAO cannot address a single item row; find items by querying
		// Properties.Date and Properties.DId.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Lets greenDAO call updateKeyAfterInsert after inserts; with a Void key that call returns
		// null.
		return true;
	}

}
