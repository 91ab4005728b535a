package com.jaldano.getfit.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldano.getfit.db.bean.Msg;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.LogUtil;

public class MsgDao extends AbsDao<Msg, Integer> {

	public MsgDao(Context context) {
		super(context);
	}

	@Override
	public Dao<Msg, Integer> getDao() {
		Dao<Msg, Integer> dao = null;
		try {
			dao = DBHelper.get(context).getDao(Msg.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
		return dao;
	}

	/**
	 * <p>(UID,msgId,time)三者相同，则记录已存在，否则一条新消息记录</p>
	 * 
	 * @Title updateOrInsert
	 * @param msg
	 */
	public void updateOrInsert(Msg msg) {
		try {
			if (msg != null) {
				// A message is identified by uid, msgId and time together. If any of them is null,
				// the call does nothing.
				if (msg.getUid() != null && msg.getMsgId() != null && msg.getTime() != null) {
					Dao<Msg, Integer> dao = getDao();
					List<Msg> list = dao.queryBuilder().where().eq("uid", msg.getUid()).and().eq("msgId", msg.getMsgId()).and().eq("time", msg.getTime()).query();
					if (list != null && list.size() > 0) {
						LogUtil.e("=====更新推送消息=====");
						LogUtil.e("list.size()："+list.size());
						LogUtil.e("list.get(0).getId()：" + list.get(0).getId());
						// Copying the stored id turns the update into an overwrite of the existing
						// record.
						msg.setId(list.get(0).getId());
						dao.update(msg);
					} else {
						LogUtil.e("=====插入推送消息=====");
						dao.create(msg);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>获取未读消息数</p>
	 * 
	 * @Title getCountNotRead
	 * @param uid
	 * @return
	 */
	public long getCountNotRead(String uid) {
		long count = 0;
		try {
			Dao<Msg, Integer> dao = getDao();
			// State 0 counts as unread. getMsgListByUserId sets state 1 on every message it
			// returns. Any failure yields 0.
			count = dao.queryBuilder().where().eq("uid", uid).and().eq("state", 0).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * <p>用于删除单条推送消息记录</p>
	 * 
	 * @Title delRecord
	 * @param msg
	 * @return
	 */
	public int delRecord(Msg msg) {
		int flag = 0;
		try {
			Dao<Msg, Integer> dao = getDao();
			flag = dao.delete(msg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * <p>用于清空推送消息列表</p>
	 * 
	 * @Title delAll
	 * @param msgList
	 * @return
	 */
	public int delAll(List<Msg> msgList) {
		int flag = 0;
		try {
			Dao<Msg, Integer> dao = getDao();
			flag = dao.delete(msgList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * <p>获取推送消息列表，并将消息标记为已读</p>
	 * 
	 * @Title getMsgListByUserId
	 * @param uid
	 * @param newList
	 */
	public void getMsgListByUserId(String uid, List<Msg> newList) {
		Dao<Msg, Integer> dao = getDao();
		QueryBuilder<Msg, Integer> builder = dao.queryBuilder();
		List<Msg> list = null;
		try {
			// Rows come back ordered by time. newList is cleared only when the query succeeds.
			list = builder.orderByRaw("time").where().eq("uid", uid).query();
			if (list != null) {
				newList.clear();
				for (int i = 0; i < list.size(); i++) {
					Msg newMsg = list.get(i);
					String msgBody = newMsg.getMsgBody();
					// Each body must be JSON with a data object holding id, img_url, title and
					// content. A missing key throws JSONException, which ends the loop with
					// newList only partly filled.
					JSONObject jsonObj = new JSONObject(msgBody);
					JSONObject dataObj = jsonObj.getJSONObject("data");
					String eventId = dataObj.getString("id");
					String eventImg = dataObj.getString("img_url");
					String title = dataObj.getString("title");
					String content = dataObj.getString("content");
					newMsg.setEventId(eventId);
					newMsg.setEventImg(eventImg);
					newMsg.setTitle(title);
					newMsg.setContent(content);
					// Marks the message read and writes it back, so calling this changes the
					// unread count.
					newMsg.setState(1);
					updateOrInsert(newMsg);
					newList.add(list.get(i));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
