/*
 * Maps UpHandGestrue to the UP_HAND_GESTRUE table through greenDAO, with one row per device and
 * D_ID as key. The switch is stored as 0 or 1 and the seconds as a plain integer. bindValues and
 * readEntity use the same positions, matching the Properties ordinals and the CREATE order.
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
 * DAO for table "UP_HAND_GESTRUE" (UpHandGestrue).
 */
public class UpHandGestrueDao extends AbstractDao<UpHandGestrue, Long> {

	public static final String TABLENAME = "UP_HAND_GESTRUE";

	/**
	 * Properties of entity UpHandGestrue.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property OnOff = new Property(1, boolean.class, "onOff", false, "ON_OFF");
		public final static Property ShowSecond = new Property(2, int.class, "showSecond", false, "SHOW_SECOND");
	}

	public UpHandGestrueDao(DaoConfig config) {
		super(config);
	}

	public UpHandGestrueDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// D_ID as INTEGER PRIMARY KEY doubles as the rowid, so the device id itself addresses the
		// row.
		db.execSQL("CREATE TABLE " + constraint + "\"UP_HAND_GESTRUE\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"ON_OFF\" INTEGER NOT NULL ," +
				"\"SHOW_SECOND\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UP_HAND_GESTRUE\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, UpHandGestrue entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// True binds 1 and false binds 0. On read, any nonzero value counts as true.
		stmt.bindLong(2, entity.getOnOff() ? 1L : 0L);
		// Seconds go in as given. No range check is applied here, so 0 or negative values are
		// stored unchanged.
		stmt.bindLong(3, entity.getShowSecond());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, UpHandGestrue entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	@Override
	public UpHandGestrue readEntity(Cursor cursor, int offset) {
		UpHandGestrue entity = new UpHandGestrue();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, UpHandGestrue entity, int offset) {
		// The offset marks where this entity's columns begin, so ON_OFF is at offset + 1 and
		// SHOW_SECOND at offset + 2.
		entity.setDId(cursor.getLong(offset + 0));
		entity.setOnOff(cursor.getShort(offset + 1) != 0);
		entity.setShowSecond(cursor.getInt(offset + 2));
	}

	@Override
	protected final Long updateKeyAfterInsert(UpHandGestrue entity, long rowId) {
		// The key is the caller's dId, not a value SQLite picked.
		return entity.getDId();
	}

	@Override
	public Long getKey(UpHandGestrue entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(UpHandGestrue entity) {
		// Never false: dId is primitive, so an unset one simply means key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
