/*
 * Maps AntilostInfos to a SQLite table keyed by D_ID through greenDAO, with columns ordered D_ID,
 * MODE, ANTI_DISCONNECT_DELAY, ANTI_DELAY at ordinals 0 to 3. The key comes from the entity's own
 * dId, not from SQLite assigning one, so callers must set dId before inserting.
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
 * DAO for table "ANTILOST_INFOS" (AntilostInfos).
 */
public class AntilostInfosDao extends AbstractDao<AntilostInfos, Long> {

	public static final String TABLENAME = "ANTILOST_INFOS";

	/**
	 * Properties of entity AntilostInfos.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * true marks D_ID as the primary key, matching createTable and readKey.
		 */
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
		public final static Property Anti_disconnect_delay = new Property(2, int.class, "anti_disconnect_delay", false, "ANTI_DISCONNECT_DELAY");
		public final static Property Anti_delay = new Property(3, int.class, "anti_delay", false, "ANTI_DELAY");
	}

	public AntilostInfosDao(DaoConfig config) {
		super(config);
	}

	public AntilostInfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// In SQLite an INTEGER PRIMARY KEY column is the rowid, so a plain insert of a dId already
		// present fails on the key constraint.
		db.execSQL("CREATE TABLE " + constraint + "\"ANTILOST_INFOS\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"MODE\" INTEGER NOT NULL ," +
				"\"ANTI_DISCONNECT_DELAY\" INTEGER NOT NULL ," +
				"\"ANTI_DELAY\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTILOST_INFOS\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, AntilostInfos entity) {
		stmt.clearBindings();
		// dId is bound explicitly, so the row's rowid is the caller's dId.
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getMode());
		stmt.bindLong(3, entity.getAnti_disconnect_delay());
		stmt.bindLong(4, entity.getAnti_delay());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, AntilostInfos entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public AntilostInfos readEntity(Cursor cursor, int offset) {
		AntilostInfos entity = new AntilostInfos();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, AntilostInfos entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setMode(cursor.getInt(offset + 1));
		entity.setAnti_disconnect_delay(cursor.getInt(offset + 2));
		entity.setAnti_delay(cursor.getInt(offset + 3));
	}

	@Override
	protected final Long updateKeyAfterInsert(AntilostInfos entity, long rowId) {
		// rowId is ignored and dId returned; since D_ID aliases the rowid, the two are equal after
		// a successful insert.
		return entity.getDId();
	}

	@Override
	public Long getKey(AntilostInfos entity) {
		// A null entity yields a null key rather than an exception.
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(AntilostInfos entity) {
		// Always true because dId is a primitive long: a new object whose dId was never set is
		// treated as having key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
