/*
 * Builds JSON for a heart-rate line chart from one shared EchartsLineBean held by a lazily created
 * singleton. One overload posts a token, an action and a yyyy-MM-dd date to a remote endpoint.
 * When the reply's result_code is 6, its callback fills the bean with per-sample times and rates.
 * The other overload fills the bean from lists the caller supplies. Both serialize the same static
 * bean with Gson, so getInstance must run first, and each call overwrites what later calls read.
 */
package com.melteno.db;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将心率绑定对象
 */
public class EchartsDataBean {

    private  static EchartsDataBean echartsDataBean = null;
    private  static Gson gson = null;
    private static EchartsLineBean lineBean = null;
    private String getSilentRate;//最小安静心率
    private String getAverRate;//平均心率
    private String getMaxRate;//最大心率
    private String getMinRate;//最小心率
    private String date;

    List<Integer> finalRate;//普通心率存储集合
    List<String> finalTime;//普通时间存储集合
    private EchartsDataBean(){ }
    /**
     * Synchronized so that concurrent first calls create one instance, together with the Gson and
     * the bean that the methods depend on.
     */
    public static synchronized EchartsDataBean getInstance(){
        if(echartsDataBean == null){
            echartsDataBean = new EchartsDataBean();
            gson = new Gson();
            lineBean = new EchartsLineBean();
        }
        return  echartsDataBean;
    }
    public String getEchartsLineJson(Context context, int Year, int Month, int Day){

        lineBean.title = "心率数据统计";
        lineBean.type = "line";

        final Map<String, String> getheartMap = new HashMap<String, String>();
        getheartMap.put("token", new EnvShare(context).getToken());
        getheartMap.put("action", "getRate");

        getheartMap.put("data", turnDate(Year,Month,Day));
        OkHttpManager.getInstance();

        // The bean is filled only inside this callback, so the JSON returned at the end of the
        // method contains this reply's samples only if the callback has already run by then;
        // otherwise it holds the bean's earlier contents.
        OkHttpManager.postAsync("https://www.health-app.example/app/member/newappsleeporrate.php", getheartMap, new OkHttpManager.DataCallBack() {

            @Override
            public void requestSuccess(String result){
                    try {
                        String detailRate;//心率详情
                        JSONObject jsonObject = new JSONObject(result);
                        //result_code为6，代表成功
                        String result_code = jsonObject.getString("result_code");
                        Log.e("info","result_code"+result_code);

                        jsonObject.getString("msg");
                        int heatNums = 0;
                        int code = Integer.parseInt(result_code);

                        // Any other code leaves the bean, the lists and the summary fields as they
                        // were.
                        if (code == 6) {
                            finalRate = new ArrayList<>();
                            finalTime = new ArrayList<>();
                            JSONObject rate = jsonObject.getJSONObject("rate");
                            getSilentRate = rate.getString("silentRate");
                            getAverRate = rate.getString("averRate");
                            getMaxRate = rate.getString("maxRate");
                            getMinRate = rate.getString("minRate");
                            detailRate = rate.getString("detailRate");
                            //取出详情数据
                            String characterRate = detailRate.replace("\\","");
                            JSONObject RateObject = new JSONObject(characterRate);
                            JSONArray RateArray = RateObject.getJSONArray("heartDetail");
                            for (int i = 0; i < RateArray.length(); i++) {
                                JSONObject itemobject = RateArray.getJSONObject(i);
                                String time = itemobject.getString("time");
                                String heartRate = itemobject.getString("heartRate");
                                finalTime.add(time);
                                finalRate.add(Integer.parseInt(heartRate));
                                // heatNums counts samples whose rate exceeds 90; for example,
                                // rates 85, 95 and 120 give 2.
                                int max = 90;
                                if(Integer.parseInt(heartRate) > max){
                                    heatNums++;
                                }
                            }
                            // Times and rates stay index-aligned because each sample adds to both
                            // lists in the same iteration.
                            lineBean.setTimes(finalTime.toArray(new String[finalTime.size()]));
                            lineBean.setSteps(finalRate.toArray(new Integer[finalRate.size()]));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

            }
        });
        return gson.toJson(lineBean);
    }

    /**
     * Sets the labels and data straight from the caller's lists and serializes at once; maxValue,
     * minValue and imageUrl keep whatever they held before.
     */
    public String getEchartsLineJson(List<String> times, List<Integer> rates){
        lineBean.title = "心率数据统计";
        lineBean.type = "line";
        lineBean.setTimes(times.toArray(new String[times.size()]));
        lineBean.setSteps(rates.toArray(new Integer[rates.size()]));
        return gson.toJson(lineBean);
    }

    //将日期格式化为 yyyy-MM-dd
    public String turnDate(int Year,int Month,int Day){
        // Zero-pads month and day below 10, so 4 and 7 become 04 and 07 while 11 and 25 stay as
        // they are; the year is used unpadded, and the result is also kept in the date field.
        if(Month < 10){
            if(Day < 10){
                date = Year + "-" + "0" + Month + "-" + "0" + Day;
            }else{
                date = Year + "-" + "0" + Month + "-" + Day;
            }
        }else{
            if(Day < 10){
                date = Year + "-" + Month + "-" + "0" + Day;
            }else{
                date = Year + "-" + Month + "-" + Day;
            }
        }
        return date;
    }
}
