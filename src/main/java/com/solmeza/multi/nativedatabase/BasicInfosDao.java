/*
 * Maps BasicInfos to a SQLite table keyed by D_ID through greenDAO. The seven properties, the
 * createTable column list, the bind indexes (1 to 7) and the cursor offsets (+0 to +6) share one
 * order, so a column added in one place must be added in all four. The key is the entity's own dId
 * rather than one SQLite assigns.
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
 * DAO for table "BASIC_INFOS" (BasicInfos).
 */
public class BasicInfosDao extends AbstractDao<BasicInfos, Long> {

	public static final String TABLENAME = "BASIC_INFOS";

	/**
	 * Properties of entity BasicInfos.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * true marks D_ID as the primary key; readKey and getKey both return it.
		 */
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property DeviceId = new Property(1, int.class, "deviceId", false, "DEVICE_ID");
		public final static Property FirmwareVersion = new Property(2, int.class, "firmwareVersion", false, "FIRMWARE_VERSION");
		public final static Property Energe = new Property(3, int.class, "energe", false, "ENERGE");
		public final static Property SysTime = new Property(4, long.class, "sysTime", false, "SYS_TIME");
		/**
		 * The two String properties are the only nullable columns.
		 */
		public final static Property MacAddress = new Property(5, String.class, "macAddress", false, "MAC_ADDRESS");
		public final static Property BasicName = new Property(6, String.class, "basicName", false, "BASIC_NAME");
	}

	public BasicInfosDao(DaoConfig config) {
		super(config);
	}

	public BasicInfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// D_ID as INTEGER PRIMARY KEY is SQLite's rowid, so each dId appears once; SYS_TIME is
		// INTEGER, wide enough for the long sysTime.
		db.execSQL("CREATE TABLE " + constraint + "\"BASIC_INFOS\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"DEVICE_ID\" INTEGER NOT NULL ," +
				"\"FIRMWARE_VERSION\" INTEGER NOT NULL ," +
				"\"ENERGE\" INTEGER NOT NULL ," +
				"\"SYS_TIME\" INTEGER NOT NULL ," +
				"\"MAC_ADDRESS\" TEXT ," +
				"\"BASIC_NAME\" TEXT );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASIC_INFOS\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, BasicInfos entity) {
		// Slots 6 and 7 are skipped for null strings, so clearing first makes them NULL instead of
		// values left from an earlier entity on the same statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		stmt.bindLong(2, entity.getDeviceId());
		stmt.bindLong(3, entity.getFirmwareVersion());
		stmt.bindLong(4, entity.getEnerge());
		stmt.bindLong(5, entity.getSysTime());

		String macAddress = entity.getMacAddress();
		if (macAddress != null) {
			stmt.bindString(6, macAddress);
		}

		String basicName = entity.getBasicName();
		if (basicName != null) {
			stmt.bindString(7, basicName);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, BasicInfos entity) {
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column 0 of the row, read as a boxed Long.
		return cursor.getLong(offset + 0);
	}

	@Override
	public BasicInfos readEntity(Cursor cursor, int offset) {
		BasicInfos entity = new BasicInfos();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, BasicInfos entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		entity.setDeviceId(cursor.getInt(offset + 1));
		entity.setFirmwareVersion(cursor.getInt(offset + 2));
		entity.setEnerge(cursor.getInt(offset + 3));
		entity.setSysTime(cursor.getLong(offset + 4));
		// isNull keeps a NULL column as null, the value bindValues leaves for a null field.
		entity.setMacAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setBasicName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
	}

	@Override
	protected final Long updateKeyAfterInsert(BasicInfos entity, long rowId) {
		// Returns the entity's dId rather than rowId; with D_ID aliasing the rowid they agree once
		// the insert succeeds.
		return entity.getDId();
	}

	@Override
	public Long getKey(BasicInfos entity) {
		// A null entity gives a null key.
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(BasicInfos entity) {
		// Always true since dId is a primitive long; an object whose dId was never set counts as
		// key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
