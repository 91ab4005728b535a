package org.zenvero.library.ormlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * Base of the table DAOs: keeps the context and asks the subclass for its ORMLite Dao.
 */
public abstract class AbsDao<T, ID> {

	protected Context context;

	public AbsDao(Context context) {
		this.context = context;
	}

	public abstract Dao<T, ID> getDao();
}
