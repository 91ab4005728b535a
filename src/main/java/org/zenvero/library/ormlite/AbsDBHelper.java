/*
 * Turns ORMLite's open-helper hooks into a template. The constructor passes the name, cursor
 * factory and version straight to OrmLiteSqliteOpenHelper, and onCreate and onUpgrade forward
 * their arguments unchanged to the subclass's abstract methods.
 */
package org.zenvero.library.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * ORMLite open helper whose schema steps are given by the subclass as onCreating and
 * onUpgrading.
 */
public abstract class AbsDBHelper extends OrmLiteSqliteOpenHelper {

	public AbsDBHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		onCreating(database, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Called when the stored version is below the databaseVersion given to the constructor.
		// oldVersion and newVersion let onUpgrading step through each change, e.g. from 1 to 3.
		onUpgrading(database, connectionSource, oldVersion, newVersion);
	}

	public abstract void onCreating(SQLiteDatabase database, ConnectionSource connectionSource);

	public abstract void onUpgrading(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);
}
