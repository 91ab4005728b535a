/*
 * Maps NoticeOnOff to the NOTICE_ON_OFF table for greenDAO, with one row per device keyed by D_ID
 * and each switch in an INTEGER column. bindValues turns the getters into parameters for writes,
 * and readEntity turns cursor columns back into setter calls for reads. The Properties ordinals,
 * the column order in createTable, the bind indexes and the cursor offsets all describe one
 * layout. A column that is added or moved has to change in all four places. The key is never
 * generated; the caller's dId identifies the row.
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
 * DAO for table "NOTICE_ON_OFF" (NoticeOnOff).
 */
public class NoticeOnOffDao extends AbstractDao<NoticeOnOff, Long> {

	public static final String TABLENAME = "NOTICE_ON_OFF";

	/**
	 * Properties of entity NoticeOnOff.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal n is column n of the table, bind index n + 1 and cursor position offset + n. The
		 * true flag marks D_ID as the primary key.
		 */
		public final static Property DId = new Property(0, long.class, "dId", true, "D_ID");
		public final static Property CallonOff = new Property(1, boolean.class, "callonOff", false, "CALLON_OFF");
		public final static Property MsgonOff = new Property(2, boolean.class, "msgonOff", false, "MSGON_OFF");
		public final static Property EmailonOff = new Property(3, boolean.class, "emailonOff", false, "EMAILON_OFF");
		public final static Property FacebookonOff = new Property(4, boolean.class, "facebookonOff", false, "FACEBOOKON_OFF");
		public final static Property QQonOff = new Property(5, boolean.class, "QQonOff", false, "QQON_OFF");
		public final static Property SinaonOff = new Property(6, boolean.class, "sinaonOff", false, "SINAON_OFF");
		public final static Property TwitteronOff = new Property(7, boolean.class, "twitteronOff", false, "TWITTERON_OFF");
		public final static Property WxonOff = new Property(8, boolean.class, "wxonOff", false, "WXON_OFF");
		public final static Property WhatsapponOff = new Property(9, boolean.class, "whatsapponOff", false, "WHATSAPPON_OFF");
		public final static Property MessengeronOff = new Property(10, boolean.class, "messengeronOff", false, "MESSENGERON_OFF");
		public final static Property LinkedinonOff = new Property(11, boolean.class, "linkedinonOff", false, "LINKEDINON_OFF");
		public final static Property InstagramonOff = new Property(12, boolean.class, "instagramonOff", false, "INSTAGRAMON_OFF");
		public final static Property LineonOff = new Property(13, boolean.class, "lineonOff", false, "LINEON_OFF");
	}

	public NoticeOnOffDao(DaoConfig config) {
		super(config);
	}

	public NoticeOnOffDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
		// against an existing table does nothing instead of throwing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// In SQLite, INTEGER PRIMARY KEY makes D_ID the rowid itself, so each device holds at most
		// one row here.
		db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_ON_OFF\" (" +
				"\"D_ID\" INTEGER PRIMARY KEY NOT NULL ," +
				"\"CALLON_OFF\" INTEGER NOT NULL ," +
				"\"MSGON_OFF\" INTEGER NOT NULL ," +
				"\"EMAILON_OFF\" INTEGER NOT NULL ," +
				"\"FACEBOOKON_OFF\" INTEGER NOT NULL ," +
				"\"QQON_OFF\" INTEGER NOT NULL ," +
				"\"SINAON_OFF\" INTEGER NOT NULL ," +
				"\"TWITTERON_OFF\" INTEGER NOT NULL ," +
				"\"WXON_OFF\" INTEGER NOT NULL ," +
				"\"WHATSAPPON_OFF\" INTEGER NOT NULL ," +
				"\"MESSENGERON_OFF\" INTEGER NOT NULL ," +
				"\"LINKEDINON_OFF\" INTEGER NOT NULL ," +
				"\"INSTAGRAMON_OFF\" INTEGER NOT NULL ," +
				"\"LINEON_OFF\" INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_ON_OFF\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, NoticeOnOff entity) {
		// Bindings persist on a statement until cleared, so any values left from an earlier entity
		// are dropped before this one's are set.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getDId());
		// Booleans are written as 1 or 0; for example, a switched-on call alert binds 1 at index
		// 2.
		stmt.bindLong(2, entity.getCallonOff() ? 1L : 0L);
		stmt.bindLong(3, entity.getMsgonOff() ? 1L : 0L);
		stmt.bindLong(4, entity.getEmailonOff() ? 1L : 0L);
		stmt.bindLong(5, entity.getFacebookonOff() ? 1L : 0L);
		stmt.bindLong(6, entity.getQQonOff() ? 1L : 0L);
		stmt.bindLong(7, entity.getSinaonOff() ? 1L : 0L);
		stmt.bindLong(8, entity.getTwitteronOff() ? 1L : 0L);
		stmt.bindLong(9, entity.getWxonOff() ? 1L : 0L);
		stmt.bindLong(10, entity.getWhatsapponOff() ? 1L : 0L);
		stmt.bindLong(11, entity.getMessengeronOff() ? 1L : 0L);
		stmt.bindLong(12, entity.getLinkedinonOff() ? 1L : 0L);
		stmt.bindLong(13, entity.getInstagramonOff() ? 1L : 0L);
		stmt.bindLong(14, entity.getLineonOff() ? 1L : 0L);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, NoticeOnOff entity) {
		// Wraps the raw Android statement so both entry points share the binding logic above.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of this entity's block. The offset is where that block
		// starts, which lets one cursor carry several entities side by side.
		return cursor.getLong(offset + 0);
	}

	@Override
	public NoticeOnOff readEntity(Cursor cursor, int offset) {
		NoticeOnOff entity = new NoticeOnOff();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, NoticeOnOff entity, int offset) {
		entity.setDId(cursor.getLong(offset + 0));
		// Any nonzero stored value reads as true, so rows holding 1 or 2 both turn the switch on.
		entity.setCallonOff(cursor.getShort(offset + 1) != 0);
		entity.setMsgonOff(cursor.getShort(offset + 2) != 0);
		entity.setEmailonOff(cursor.getShort(offset + 3) != 0);
		entity.setFacebookonOff(cursor.getShort(offset + 4) != 0);
		entity.setQQonOff(cursor.getShort(offset + 5) != 0);
		entity.setSinaonOff(cursor.getShort(offset + 6) != 0);
		entity.setTwitteronOff(cursor.getShort(offset + 7) != 0);
		entity.setWxonOff(cursor.getShort(offset + 8) != 0);
		entity.setWhatsapponOff(cursor.getShort(offset + 9) != 0);
		entity.setMessengeronOff(cursor.getShort(offset + 10) != 0);
		entity.setLinkedinonOff(cursor.getShort(offset + 11) != 0);
		entity.setInstagramonOff(cursor.getShort(offset + 12) != 0);
		entity.setLineonOff(cursor.getShort(offset + 13) != 0);
	}

	@Override
	protected final Long updateKeyAfterInsert(NoticeOnOff entity, long rowId) {
		// The rowId is not used here. Because D_ID is the rowid, the entity's own dId already
		// equals it.
		return entity.getDId();
	}

	@Override
	public Long getKey(NoticeOnOff entity) {
		if (entity != null) {
			return entity.getDId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(NoticeOnOff entity) {
		// Always true because dId is a primitive long. An entity whose dId was never set still
		// counts as keyed, with key 0.
		return true;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
