/*
 * Persists one smart-reminder row per user id through an ORMLite DAO taken from the DBHelper
 * singleton. updateOrInsert looks up the user's row and either updates it in place or creates it.
 * getSmartReminderByUserId returns that row, or a new object when none is found, so callers get a
 * reminder even for users with no saved settings.
 */
package com.jaldano.getfit.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldano.getfit.db.bean.SmartReminder;

import java.sql.SQLException;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.LogUtil;

public class SmartReminderDao extends AbsDao<SmartReminder, Integer> {

	public SmartReminderDao(Context context) {
		super(context);
	}

	/**
	 * <p>更新智能提醒(根据SmartReminder类的id更新数据)</p>
	 *
	 * @param smartReminder
	 * @Title updateByID
	 */
	public void updateByID(SmartReminder smartReminder) {
		try {
			Dao<SmartReminder, Integer> dao = getDao();
			// createOrUpdate decides by the object's id, so an object without a stored id adds a
			// new row even if the user already has one.
			dao.createOrUpdate(smartReminder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>更新插入智能提醒到数据库</p>
	 *
	 * @param smartReminder SmartReminder
	 * @Title updateOrInsert
	 */
	public void updateOrInsert(SmartReminder smartReminder) {
		try {
			if (smartReminder != null) {
				// TextUtils.isEmpty covers both a null and an empty id, so such reminders are
				// skipped without any write.
				if (!TextUtils.isEmpty(smartReminder.getUserId())) {
					Dao<SmartReminder, Integer> dao = getDao();
					List<SmartReminder> list = dao.queryBuilder().where().eq("userId", smartReminder.getUserId()).query();
					if (list != null && list.size() > 0) {
						LogUtil.e("=====更新智能提醒数据表=====");
						LogUtil.e("list.get(0).getId()：" + list.get(0).getId());
						// Copying the found id makes update overwrite that row rather than adding
						// a second one for the user.
						smartReminder.setId(list.get(0).getId());
						dao.update(smartReminder);
					} else {
						LogUtil.e("=====插入智能提醒数据表=====");
						dao.create(smartReminder);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>查询用户的智能提醒，不存在时返回新建对象</p>
	 *
	 * @param userId
	 * @return SmartReminder
	 */
	public SmartReminder getSmartReminderByUserId(String userId) {
		Dao<SmartReminder, Integer> dao = getDao();
		QueryBuilder<SmartReminder, Integer> builder = dao.queryBuilder();
		try {
			List<SmartReminder> list = builder.where().eq("userId", userId).query();
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached when no row matches or the query throws; the new object is not written to the
		// database here.
		return new SmartReminder(userId);
	}

	@Override
	public Dao<SmartReminder, Integer> getDao() {
		Dao<SmartReminder, Integer> dao = null;
		try {
			dao = DBHelper.get(context).getDao(SmartReminder.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
		return dao;
	}
}
