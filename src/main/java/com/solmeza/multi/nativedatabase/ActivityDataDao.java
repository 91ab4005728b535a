/*
 * Maps ActivityData objects to rows of a keyless SQLite table through greenDAO. Properties,
 * createTable, bindValues and readEntity must keep one column order: D_ID, DATE, ACTIVITY_DATA at
 * property ordinals 0 to 2, bind indexes 1 to 3 and cursor offsets +0 to +2. The key methods all
 * report that no key exists.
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
 * DAO for table "ACTIVITY_DATA" (ActivityData).
 */
public class ActivityDataDao extends AbstractDao<ActivityData, Void> {

	public static final String TABLENAME = "ACTIVITY_DATA";

	/**
	 * Properties of entity ActivityData.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The false flag marks D_ID as not a primary key, so several rows may share one dId.
		 */
		public final static Property DId = new Property(0, long.class, "dId", false, "D_ID");
		public final static Property Date = new Property(1, long.class, "date", false, "DATE");
		public final static Property ActivityData = new Property(2, String.class, "activityData", false, "ACTIVITY_DATA");
	}

	public ActivityDataDao(DaoConfig config) {
		super(config);
	}

	public ActivityDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only ACTIVITY_DATA may be NULL, and there is no PRIMARY KEY or UNIQUE clause, so two
		// rows with the same dId and date are both accepted.
		db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_DATA\" (" +
				"\"D_ID\" INTEGER NOT NULL ," +
				"\"DATE\" INTEGER NOT NULL ," +
				"\"ACTIVITY_DATA\" TEXT );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_DATA\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ActivityData entity) {
		// Clearing first matters because slot 3 is skipped for a null activityData: it then binds
		// as NULL instead of keeping the string bound for a previous entity on this statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getDate());

		String activityData = entity.getActivityData();
		if (activityData != null) {
			stmt.bindString(3, activityData);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ActivityData entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		return null;
	}

	@Override
	public ActivityData readEntity(Cursor cursor, int offset) {
		ActivityData entity = new ActivityData();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ActivityData entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setDate(cursor.getLong(offset + 1));
		// NULL in column 2 comes back as a null string, the same value bindValues left unbound.
		entity.setActivityData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	@Override
	protected final Void updateKeyAfterInsert(ActivityData entity, long rowId) {
		// No key: rows are told apart by their values
		return null;
	}

	@Override
	public Void getKey(ActivityData entity) {
		return null;
	}

	@Override
	public boolean hasKey(ActivityData entity) {
		// Returning false here, with getKey and readKey returning null, tells greenDAO the entity
		// has no key.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
