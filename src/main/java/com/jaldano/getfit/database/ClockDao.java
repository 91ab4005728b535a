/*
 * Stores and reads alarm-clock rows through the ORMLite DAO that getDao fetches from the shared
 * DBHelper. Writes either go straight through createOrUpdate or are keyed on userId so that each
 * user keeps a single row, and reads return every row for one user.
 */
package com.jaldano.getfit.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torrario.entity.Clock;

import java.sql.SQLException;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.LogUtil;

public class ClockDao extends AbsDao<Clock, Integer> {

	public ClockDao(Context context) {
		super(context);
	}

	@Override
	public Dao<Clock, Integer> getDao() {
		Dao<Clock, Integer> dao = null;
		try {
			// The DAO comes from the DBHelper singleton; when it throws SQLException this method
			// returns null.
			dao = DBHelper.get(context).getDao(Clock.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
		return dao;
	}
	
	/**
	 * <p>更新闹钟数据(根据Clock类的id更新数据)</p>
	 * 
	 * @Title updateByID
	 * @param clock
	 */
	public void updateByID(Clock clock){
		try {
			Dao<Clock, Integer> dao = getDao();
			// createOrUpdate chooses between insert and update by the clock's id, not by its user.
			dao.createOrUpdate(clock);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>插入或修改Clock表数据，用户ID为空时不处理</p>
	 *
	 * @param clock Clock
	 * @Title updateOrInsert
	 */
	public void updateOrInsert(Clock clock) {
		try {
			if (clock != null) {
				if (clock.getUid() != null) {
					Dao<Clock, Integer> dao = getDao();
					// Looks up an existing row for the same user; when one exists, its id is
					// copied onto the passed clock so update overwrites that row instead of adding
					// a second one.
					List<Clock> list = dao.queryBuilder().where().eq("userId", clock.getUid()).query();
					if (list != null && list.size() > 0) {
						LogUtil.e("=====更新闹钟数据=====");
						LogUtil.e("list.get(0).getId()：" + list.get(0).getId());
						clock.setId(list.get(0).getId());
						dao.update(clock);
					} else {
						LogUtil.e("=====插入闹钟数据=====");
						dao.create(clock);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>查询闹钟数据列表</p>
	 * 
	 * @Title getAlarmClockListByUserId
	 * @param userId
	 * @return 查询失败时为null
	 */
	public List<Clock> getAlarmClockListByUserId(String userId) {
		Dao<Clock, Integer> dao = getDao();
		QueryBuilder<Clock, Integer> builder = dao.queryBuilder();
		List<Clock> list = null;
		try {
			list = builder.where().eq("userId", userId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
