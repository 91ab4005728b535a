/*
 * Stores and looks up User rows through ORMLite, matching on the userId column rather than the
 * integer primary key. Both write methods find the existing row by userId and copy its id onto the
 * incoming user, so the write lands on that row. getDao fetches the Dao from DBHelper on each
 * call.
 */
package com.jaldano.getfit.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldano.getfit.db.bean.User;

import java.sql.SQLException;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.LogUtil;

public class UserDao extends AbsDao<User, Integer> {
    public UserDao(Context context) {
        super(context);
    }

    /**
     * 根据用户ID更新此用户的信息
     */
    public void updateByID(User user){
        try {
            Dao<User, Integer> dao = getDao();
            // When a stored row exists, its id is copied so createOrUpdate updates it. Otherwise
            // createOrUpdate uses the user's own id to choose between insert and update.
            User stored = (null != user && null != user.getUserId()) ? getUserByUserId(user.getUserId()) : null;
            if (null != stored) {
                user.setId(stored.getId());
            }
            dao.createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户ID更新此用户的信息
     * 若存在更新，若不存在则插入
     */
    public void updateOrInsert(User user){
        try {
            // A null user or a null userId makes this method do nothing.
            if(null!=user&&null!=user.getUserId()){
                Dao<User, Integer> dao = getDao();
                List<User> users = dao.queryBuilder().where().eq("userId", user.getUserId())
                        .query();
                if(null!=users&&users.size()>0){
                    LogUtil.e("=====更新用户数据=====");
                    LogUtil.e("list.get(0).getId()："+users.get(0).getId());
                    user.setId(users.get(0).getId());
                    dao.update(user);
                }else{
                    LogUtil.e("=====插入用户数据=====");
                    dao.create(user);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with this userId, or null when none matches or the query throws.
     */
    public User getUserByUserId(String userId){
        Dao<User, Integer> dao = getDao();
        QueryBuilder<User, Integer> builder = dao.queryBuilder();
        try {
            List<User> users = builder.where().eq("userId", userId).query();
            if(users.size()>0){
                return users.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Dao<User, Integer> getDao() {
        // Returns null when DBHelper throws SQLException.
        Dao<User, Integer> dao = null;
        try {
            dao = DBHelper.get(context).getDao(User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }
}
