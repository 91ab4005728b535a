/*
 * Reads and writes pulse rows for the current user and connected band, both taken from EnvShare.
 * Each row holds four readings for one hour of one day, and its pulse column identifies the hour.
 * getDayPublse spreads a day's rows into a flat list of 96 values, and updateOrInsert keeps one
 * row per hour.
 */
package com.jaldano.getfit.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.share.EnvShare;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;

public class PulseDao extends AbsDao<Pulse, Integer> {

	public PulseDao(Context context) {
		super(context);
	}

	@Override
	public Dao<Pulse, Integer> getDao() {
		Dao<Pulse, Integer> dao = null;
		try {
			dao = DBHelper.get(context).getDao(Pulse.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
		return dao;
	}
	
	public List<Integer> getDayPublse(int year,int month,int day){
		// Four slots per hour across 24 hours; an hour with no row keeps 0 in all four slots.
		int[] pulse=new int[24*4];
		Dao<Pulse, Integer> dao = getDao();
		EnvShare env=new EnvShare(context);
		try {
			List<Pulse> pulseList=dao.queryBuilder().where().eq("uid", env.getUid()).and().eq("mac", env.getBleConnectedAddr()).and().eq("year", year).and().eq("month", month).and().eq("day", day).query();
			
			// i advances by 4 while hour advances by 1, so hour h fills slots 4h to 4h+3; for
			// example, hour 2 fills slots 8 to 11.
			for(int i=0,hour=0;i<pulse.length;i+=4,hour++){
				checkPulse(pulse,i,pulseList,hour);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<Integer> lv=new ArrayList<Integer>();
		for(int i:pulse){
			lv.add(i);
		}
		return lv;
	}
	
	private void checkPulse(int[] pulse,int minute,List<Pulse> pulseList,int hour){
		for(Pulse p:pulseList){
			// The pulse column is compared with the hour number here, and only the first matching
			// row is copied.
			if(p.getPulse()!=hour){
				continue;
			}
			pulse[minute]=p.getPulse01();
			pulse[minute+1]=p.getPulse02();
			pulse[minute+2]=p.getPulse03();
			pulse[minute+3]=p.getPulse04();
			break;
		}
	}

	public void updateOrInsert(Pulse pulse) {
		try {
			Dao<Pulse, Integer> dao=getDao();
			EnvShare env=new EnvShare(context);
			List<Pulse> list=dao.queryBuilder().where().eq("uid", env.getUid()).and()
					.eq("mac", env.getBleConnectedAddr()).and().eq("year", pulse.getYear())
					.and().eq("month", pulse.getMonth()).and().eq("day", pulse.getDay())
					.and().eq("pulse",pulse.getPulse())
					.query();
			// A matching row's id is copied so that update replaces it instead of inserting a
			// duplicate row for that hour.
			if(list.size()>0){
				pulse.setId(list.get(0).getId());
				dao.update(pulse);
			}else{
				dao.create(pulse);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
