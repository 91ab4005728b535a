/*
 * Sync screen shown while the band sends health data. onCreate starts the health sync through
 * ProtocolUtils, shows a buffer dialog and, via asyncData, registers a protocol callback, arms a
 * 100-second timeout and starts a 2-second polling timer. Progress events are posted to the
 * main-thread handler with a 200 ms delay to update the dialog's percentage; at exactly 100 the
 * screen uploads a heart-rate summary for the day it was created, opens HealthDateActivity and
 * finishes. onDestroy unregisters the callback, cancels both timers and drops pending handler
 * posts.
 */
package com.torrario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.melteno.bean.GetRateDateBean;
import com.melteno.view.BufferDialog;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SwitchDataAppBleEnd;
import com.solmeza.multi.entity.SwitchDataAppBlePause;
import com.solmeza.multi.entity.SwitchDataAppBleRestore;
import com.solmeza.multi.entity.SwitchDataAppEndReply;
import com.solmeza.multi.entity.SwitchDataAppIngReply;
import com.solmeza.multi.entity.SwitchDataAppPauseReply;
import com.solmeza.multi.entity.SwitchDataAppRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppStartReply;
import com.solmeza.multi.entity.SwitchDataBleEnd;
import com.solmeza.multi.entity.SwitchDataBleIng;
import com.solmeza.multi.entity.SwitchDataBlePause;
import com.solmeza.multi.entity.SwitchDataBleRestore;
import com.solmeza.multi.entity.SwitchDataBleStart;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 *
 * 描述: 健康模块 -> 新同步数据界面
 */
public class NewHealthDateActivity extends Activity {

    /**
     * One-shot timer for the sync timeout; created in onCreate before asyncData schedules on it,
     * and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * The four rate strings are filled by getHeartRateDate and sent as form fields; they keep
     * their values between calls.
     */
    private String averRate;
    private String silentRate;
    private String maxRate;
    private String minRate;
    /**
     * Written by turnDate as well as returned.
     */
    private String date;


    private BufferDialog dialog;
    private BufferDialog dialog2;
    /**
     * Built during construction on the main thread, so its posts run where the dialog may be
     * touched; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Used only by onLiveData.
     */
    private Handler evtHandler = new Handler();
    private ProtocalCallBack protocalCallBack;
    /**
     * rateList and timeList are filled together, so entry i of one goes with entry i of the other.
     */
    private List<Integer> rateList = new ArrayList<Integer>();
    private List<String> timeList = new ArrayList<String>();
    /**
     * Counts zero readings, then is reused as the running minute offset in getHeartRateDate.
     */
    private int num = 0;
    /**
     * Taken once when the activity is built, so the upload covers the creation day even if the
     * sync ends after midnight; Calendar months start at 0.
     */
    Calendar mCalendar = Calendar.getInstance();
    int year = mCalendar.get(Calendar.YEAR);
    int month = mCalendar.get(Calendar.MONTH);
    int day = mCalendar.get(Calendar.DATE);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("num","同步数据页面---onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_healtdate);
        findViewById(R.id.title).setVisibility(View.GONE);
        ProtocolUtils.getInstance().firstStartSyncHealthData();
        timer = new Timer();
        dialog = new BufferDialog(NewHealthDateActivity.this);
        dialog.setTitle("稍等，请等待手环同步数据");
        dialog.show();
        // Registers the callback and starts both timers; the dialog must exist first because the
        // callbacks and the timeout use it.
        asyncData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("num","同步数据页面---onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("num","同步数据页面---onResume");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("num","同步数据页面---onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("num","同步数据页面---onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("num","同步数据页面---STop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("num","同步数据页面---Destory");
        // Without this the callback would keep posting to a finished activity.
        ProtocolUtils.getInstance().removeProtocalCallBack(protocalCallBack);
        timer.cancel();
        // Stops the polling timer from loadStart; the cancel above only stops the timeout.
        close();
        // Steps still waiting on the handler would show the dialog or open the next page after
        // the user has left.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the timeout, the protocol callback and the polling timer; onCreate calls it once.
     */
    private void asyncData() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The dialog is touched on the main thread only.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setTitle("手环同步数据失败");
                        dialog.dismiss();
                    }
                });
            }
        };
        // If the sync has not reached 100% within 100 seconds, the dialog is dismissed. The timer
        // ends with the page.
        timer.schedule(task, 100000);
        protocalCallBack = new ProtocalCallBack() {

            @Override
            public void onWriteDataToBle(byte[] data) {
            }

            @Override
            public void onSysEvt(int evt_base, int evt_type, int error, final int value) {
                // Only progress events act; value is the percentage, read 200 ms later on the main
                // thread.
                if (evt_type == ProtocolEvt.SYNC_EVT_HEALTH_PROGRESS.toIndex()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setTitle("同步中：" + value + "%");
                            // show runs on every tick, so a dialog dismissed by the timeout
                            // reappears if progress resumes.
                            dialog.show();
                            // Only an exact 100 ends the screen; lower values just update the
                            // title.
                            if (value == 100) {
                                // The upload uses the year, month and day fields set at
                                // construction; it posts asynchronously and does not delay the
                                // switch to HealthDateActivity.
                                getHeartRateDate(year, month, day);
                                dialog.dismiss();
                                startActivity(new Intent(NewHealthDateActivity.this,HealthDateActivity.class));
                                // Finishing leads to onDestroy, which unregisters the callback and
                                // stops both timers.
                                NewHealthDateActivity.this.finish();
                            }
                        }
                    }, 200);
                } else if (evt_type == ProtocolEvt.SYNC_EVT_HEALTH_SYNC_COMPLETE.toIndex()) {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                }
            }

            @Override
            public void onSwitchDataBleStart(SwitchDataBleStart arg0, int arg1) {

            }

            @Override
            public void onSwitchDataBleRestore(SwitchDataBleRestore arg0, int arg1) {

            }

            @Override
            public void onSwitchDataBlePause(SwitchDataBlePause arg0, int arg1) {

            }

            @Override
            public void onSwitchDataBleIng(SwitchDataBleIng arg0, int arg1) {

            }

            @Override
            public void onSwitchDataBleEnd(SwitchDataBleEnd arg0, int arg1) {

            }

            @Override
            public void onSwitchDataAppStart(final SwitchDataAppStartReply arg0,
                                             final int arg1) {

            }

            @Override
            public void onSwitchDataAppRestore(
                    final SwitchDataAppRestoreReply arg0, int arg1) {

            }

            @Override
            public void onSwitchDataAppPause(final SwitchDataAppPauseReply arg0,
                                             final int arg1) {

            }

            @Override
            public void onSwitchDataAppIng(final SwitchDataAppIngReply arg0,
                                           final int arg1) {

            }

            @Override
            public void onSwitchDataAppEnd(final SwitchDataAppEndReply arg0,
                                           int arg1) {

            }

            @Override
            public void onSwitchDataAppBleRestore(
                    final SwitchDataAppBleRestore arg0, int arg1) {

            }

            @Override
            public void onSwitchDataAppBlePause(
                    final SwitchDataAppBlePause arg0, int arg1) {

            }

            @Override
            public void onSwitchDataAppBleEnd(SwitchDataAppBleEnd arg0, int arg1) {

            }

            @Override
            public void onSleepData(final healthSleep sleep,
                                    final healthSleepAndItems sleepItems) {
                if (sleep != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                }
            }

            @Override
            public void onSensorData(byte[] arg0) {
            }

            @Override
            public void onMacAddr(byte[] arg0) {

            }

            @Override
            public void onDeviceInfo(final BasicInfos info) {
            }

            @Override
            public void onLogData(byte[] arg0, boolean arg1) {

            }

            @Override
            public void onLiveData(final RealTimeHealthData data) {
                if (data != null) {
                    evtHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                }
            }

            @Override
            public void onHrSensorParam(HrSensorParam arg0) {

            }

            @Override
            public void onHealthSport(final HealthSport sport,
                                      final HealthSportAndItems sportItems) {
            }

            @Override
            public void onHealthHeartRate(final HealthHeartRate heartRate,
                                          final HealthHeartRateAndItems heartRateItems) {
                if (heartRate != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                }
            }

            @Override
            public void onGsensorParam(GsensorParam arg0) {

            }

            @Override
            public void onFuncTable(final FunctionInfos info) {
            }

            @Override
            public void onActivityData(SportData arg0, int arg1) {

            }

            @Override
            public void healthData(byte[] arg0) {

            }
        };
        ProtocolUtils.getInstance().setProtocalCallBack(protocalCallBack);
        loadStart();
    }

    /**
     * Nulls the field after cancelling, so calling close twice or calling loadStart later finds no
     * running timer.
     */
    public void close() {
        if (healthTimer != null) {
            healthTimer.cancel();
            healthTimer = null;
        }
    }

    /**
     * Polling timer, replaced by each loadStart.
     */
    public Timer healthTimer;

    /**
     * Any earlier polling timer is cancelled first, so at most one runs; ticks start at once and
     * repeat every 2 s until close(), which onDestroy calls.
     */
    public void loadStart() {
        if (healthTimer != null) {
            healthTimer.cancel();
            healthTimer = null;
        }
        healthTimer = new Timer();
        // Timer ticks run on the timer's own thread; sending a message moves each tick to the
        // thread that created this handler, the main thread when reached from onCreate.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                int a = msg.what;
            }
        };
        healthTimer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 2000);
    }

    /**
     * Reads the day's heart-rate items from ProtocolUtils, keeps non-zero readings with their
     * minute offsets, turns them into timed detail entries and summary values, and posts both with
     * the stored token.
     */
    private void getHeartRateDate(int year,int month,int day) {

        final GetRateDateBean getRateDateBean = new GetRateDateBean();
        List<GetRateDateBean.HeaetDetial> mdataDetials = new ArrayList<GetRateDateBean.HeaetDetial>();
        List<HealthHeartRateItem> items = ProtocolUtils.getInstance().getHeartRateItems(new Date(year, month, day));

        // A null list skips everything, including the post; an empty list still posts, with the
        // rate fields unchanged.
        if(items != null){ for (int i = 0; i < items.size(); i++) {
            // A zero reading is dropped and only counted; it adds no entry to rateList or
            // timeList.
            if (items.get(i).getHeartRaveValue() != 0) {
                rateList.add(items.get(i).getHeartRaveValue());
                timeList.add(items.get(i).getOffsetMinute() + "");
            } else {
                num++;
                continue;
            }
        }

            // Every dropped zero moves the start of the clock by 255 minutes, wherever it sat in
            // the list: two zeros start the count at 510.
            num = 255 * num;
            mdataDetials.clear();
            for (int i = 0; i < rateList.size(); i++) {
                GetRateDateBean.HeaetDetial heaetDetial = new GetRateDateBean.HeaetDetial();
                heaetDetial.setHeartRate(rateList.get(i) + "");
                // Each offset is added to the running total, so offsets act as gaps from the
                // previous kept reading: with no zeros and offsets 5 then 10, times are
                // turnHour(5) "00:05" then turnHour(15) "00:15"; with one zero, the first becomes
                // turnHour(260) "04:20".
                heaetDetial.setTime(turnHour(num + Integer.parseInt(timeList.get(i))));
                num = num + Integer.parseInt(timeList.get(i));
                mdataDetials.add(heaetDetial);
            }

            getRateDateBean.setData(mdataDetials);

            // Without readings the four rate fields keep earlier values (null on the first call)
            // and go into the map as they are.
            if(!rateList.isEmpty()) {
                // min and max are the first and last of the sorted readings; for 60 … 90: silent 70,
                // min 60, max 90, average (70 + 60 + 90) / 3 = 73 by integer division.
                List<Integer> sorted = new ArrayList<Integer>(rateList);
                // Sorting a copy leaves rateList in device order, still matching timeList.
                Collections.sort(sorted);
                silentRate = (sorted.get(0) + 10) + "" ;
                minRate = sorted.get(0) + "";
                maxRate = sorted.get(sorted.size() - 1) + "";
                // average of silent, min and max rate
                averRate = (sorted.get(0) + 10 + sorted.get(0) + sorted.get(sorted.size() - 1))/3 + "";
            }

            Map<String, String> setSleepMap = new HashMap<String, String>();
            setSleepMap.put("token", new EnvShare(NewHealthDateActivity.this).getToken());
            setSleepMap.put("action","insertRate");
            setSleepMap.put("silentRate",silentRate);
            setSleepMap.put("averRate", averRate);
            setSleepMap.put("minRate", minRate);
            setSleepMap.put("maxRate", maxRate);
            // Calendar months are 0-based, so 1 is added; 2024, 0, 5 gives "2024-01-05".
            setSleepMap.put("data",turnDate(year, month+1,day));
            // The detail entries are sent as one JSON string of the bean.
            setSleepMap.put("detailRate", new Gson().toJson(getRateDateBean));
            // postAsync returns at once; the caller opens the next screen without waiting for the
            // response.
            OkHttpManager.getInstance().postAsync("https://www.fitapp.example/app/member/newappsleeporrate.php", setSleepMap, new OkHttpManager.DataCallBack() {
                @Override
                public void requestSuccess(String result) {}

                @Override
                public void requestFailure(Request request, IOException e, String failStr) {}
            });
        }
    }

    /**
     * Pads month and day below 10 with a leading zero: 2024, 3, 7 gives "2024-03-07", while 2024,
     * 11, 25 gives "2024-11-25". The year is used as given.
     */
    public String turnDate(int year,int month,int day) {

        if(month<10){

            if(day<10){
                date = year+"-"+"0"+month+"-"+"0"+day;
            }else {
                date = year+"-"+"0"+month+"-"+day;
            }
        }else {

            if(day<10){
                date = year+"-"+month+"-"+"0"+day;
            }else {
                date = year+"-"+month+"-"+day;
            }
        }

        return date;
    }

    /**
     * Turns a minute count into "HH:MM" with two-digit fields below 10: 5 gives "00:05", and 75
     * gives hour 1 and remainder 15, so "01:15". Hours are not wrapped at 24, so 1500 gives
     * "25:00".
     */
    public String turnHour(int min) {
        String time;

        if(min < 60){
            if(min<10){
                time =  "00:0" + min ;
            }else {
                time =  "00:" + min ;
            }
        }else {

            int hour = min/60;
            int remain = min%60;

            if(hour < 10){

                if(remain < 10){
                    time =  "0" + hour + ":0" + remain ;
                }else {
                    time =  "0" + hour + ":" + remain ;
                }
            }else {

                if(remain < 10){
                    time =  hour + ":" + "0" +remain ;
                }else {
                    time =  hour + ":" + remain ;
                }
            }
        }

        return time;
    }


}
