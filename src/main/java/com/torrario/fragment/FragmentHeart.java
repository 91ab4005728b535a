/*
 * Shows one day's heart-rate record. On lazy load it sets the device protocol to automatic
 * heart-rate mode, wires the views, loads a local ECharts page into a WebView and asks the server
 * for the current date's record. A server reply with code 6 fills the four summary numbers, the
 * count of readings and the count of readings above 90, and redraws the chart through a JavaScript
 * call. It then sends a second request whose reply supplies the share link. Picking a date also
 * reads the device's stored readings, derives summary values from them and uploads them before
 * querying the server again, while the arrow buttons move a zoom window held in start and end and
 * pass it to the page.
 */
package com.torrario.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melteno.bean.GetRateDateBean;
import com.melteno.db.EchartsDataBean;
import com.melteno.utils.LazyLoadFragment;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.global.MyApplication;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.OneKeyShareUtil;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHeart extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Picture sent with every share, whatever date is shown.
     */
    private static final String IMGURL = "http://img.sample.example/heart_share.png";

    private View rootView;
    private TextView averageHeartTv;
    private TextView silentHeartTv;
    private TextView maxHeartTv;
    private TextView minHeartTv;
    private CheckBox switchBox;
    private RelativeLayout chartContentRL;
    private TextView contentNullTv;
    private TextView besideNumTv;
    private TextView totalNumTv;
    private TextView titleMiddleTv;

    private LineChartView lineChart;
    private TextView timePickerTv;
    private ImageView ivLeft;
    private ImageView ivRight;
    private WebView chartshowWb;

    private int year;
    private int month;
    private int day;

    /**
     * Chart model lists that getAxisPoints and getAxisXLables append to and initLineChart reads;
     * index i of each list is x position i.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    /**
     * Buffers that are cleared and reused both by getHeartRateDate and by the server success
     * callback in getDataFromServie.
     */
    private List<Integer> rateList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();

    /**
     * Arrays read by getAxisXLables and getAxisPoints; entry i of each becomes the label and the
     * value at x position i.
     */
    private String[] timeDate;
    private Integer[] rateDate;
    /**
     * Reused as a running minute offset in getHeartRateDate: it first counts the zero readings,
     * then is scaled and advanced by each reading's offset.
     */
    private int num = 0;//分钟数
    private ProgressDialog dialog;
    private ImageButton titleLeftIb;
    private ImageButton titleRightIb;
    private String date;
    private String silentRate;
    private String averRate;
    private String minRate;
    private String maxRate;
    private String todayString;
    private String token;
    private String shareId;
    /**
     * True only after a code-6 server reply and false after code 66; together with a non-null
     * shareUrl it gates the share button.
     */
    private boolean hasDate = false;
    /**
     * Summary strings taken from the server reply and shown in the text views, kept apart from
     * silentRate and its siblings, which are computed from device data for upload.
     */
    private String getSilentRate;
    private String getAverRate;
    private String getMaxRate;
    private String getMinRate;
    /**
     * Rebuilt on each code-6 reply; time and rate are paired by index and passed to the chart JSON
     * builder.
     */
    List<String>    finalTime;
    List<Integer>   finalRate;
    /**
     * Reset to null at the start of each code-6 reply and filled only when the getShareUrl reply
     * parses, so sharing stays off until that second request succeeds.
     */
    private String shareUrl;
    private String userName;

    /**
     * Bounds of the chart window passed to updateZoomState; they begin 65 apart and each arrow
     * press moves them in steps of 5.
     */
    int start = 20;
    int end = 85;

    @Override
    protected int setContentView() {
        return R.layout.fragment_heart;
    }

    @Override
    protected void lazyLoad() {
        // Must be read before init, because findView looks up every view through rootView.
        rootView = getContentView();
        // Switched to automatic on every lazy load; findView then compares the mode with automatic
        // to choose the checkbox's first state.
        ProtocolUtils.getInstance().setHeartRateMode(Constants.HEARTRATE_MODE_AUTOMATIC);
        token = new EnvShare(getActivity()).getToken();
        Calendar mCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month holds 0 to 11 and callers add 1 before turnDate
        // or the server query.
        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // findView has to run first, since setListener and initDate both use the views it assigns.
        init();
    }

    private void init() {
        findView();
        setListener();
        initDate();
    }

    private void findView() {
        averageHeartTv = (TextView) rootView.findViewById(R.id.fragment_heart_average);
        silentHeartTv = (TextView) rootView.findViewById(R.id.fragment_heart_silent);
        maxHeartTv = (TextView) rootView.findViewById(R.id.fragment_heart_max_heart);
        minHeartTv = (TextView) rootView.findViewById(R.id.fragment_heart_min_heart);
        contentNullTv = (TextView) rootView.findViewById(R.id.content_null);
        switchBox = (CheckBox) rootView.findViewById(R.id.fragment_heart_checkbox);
        totalNumTv = (TextView) rootView.findViewById(R.id.total_num);
        besideNumTv = (TextView) rootView.findViewById(R.id.beside_num);
        timePickerTv = (TextView) rootView.findViewById(R.id.fragment_heart_time_picker);
        // Shows the start date; month + 1 turns the zero-based Calendar month into the calendar
        // month.
        timePickerTv.setText(turnDate(year, month + 1, day));
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        chartshowWb = (WebView)findViewById(R.id.chartshow_wb);
        chartContentRL = (RelativeLayout) rootView.findViewById(R.id.content_chart);
        titleLeftIb = (ImageButton)findViewById(R.id.activity_title_left_ib);
        titleRightIb = (ImageButton)findViewById(R.id.activity_title_right_ib);
        titleMiddleTv = (TextView)findViewById(R.id.activity_title_middle_tv);
        // The box is only ever set checked here; in any other mode it keeps the state given by the
        // layout.
        if (ProtocolUtils.getInstance().getHeartRateMode() == Constants.HEARTRATE_MODE_AUTOMATIC){
            switchBox.setChecked(true);
        }
        // The listener is attached after the first setChecked, so that first setChecked shows no
        // toast and does not rewrite the mode.
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ProtocolUtils.getInstance().setHeartRateMode(Constants.HEARTRATE_MODE_AUTOMATIC);
                    Toast.makeText(getActivity(), "自动测试心率已打开", Toast.LENGTH_SHORT).show();
                } else {
                    ProtocolUtils.getInstance().setHeartRateMode(Constants.HEARTRATE_MODE_MANUAL);
                    Toast.makeText(getActivity(), "自动测试心率已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setListener() {
        // Both arrows, the date label and both title buttons are all handled in onClick.
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        timePickerTv.setOnClickListener(this);
        titleLeftIb.setOnClickListener(this);
        titleRightIb.setOnClickListener(this);
    }

    private void initDate() {
        titleMiddleTv.setText("心率");
        titleRightIb.setVisibility(View.VISIBLE);
        titleRightIb.setImageResource(R.drawable.share_color);
        userName = MyApplication.get().getCurrentUser().getNickName();
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("玩儿命加载中...");
        chartshowWb.getSettings().setAllowFileAccess(true);
        chartshowWb.getSettings().setJavaScriptEnabled(true);
        // Local chart page; createChart and updateZoomState, called later through javascript:
        // URLs, run inside it.
        chartshowWb.loadUrl("file:///android_asset/echart/myechart.html");
        chartshowWb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs once the page has loaded and its functions exist, drawing the chart from
                // the local line JSON for the stored date and then showing the bottom bar.
                chartshowWb.loadUrl("javascript:createChart('line',"+EchartsDataBean.getInstance().getEchartsLineJson(getActivity(), year, month + 1, day)+");");
                findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            }
        });
        // Asks for the same draw straight away; the onPageFinished handler above repeats it once
        // the page has loaded.
        chartshowWb.loadUrl("javascript:createChart('line',"+EchartsDataBean.getInstance().getEchartsLineJson(getActivity(), year, month+1, day)+");");
        // The server query expects a one-based month, unlike the stored field.
        getDataFromServie(year, month + 1, day);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_heart_time_picker:
                showDatePickerDialog();
                break;
            case R.id.iv_left:
                dealwithLeft();
                break;
            case R.id.iv_right:
                dealwithRight();
                break;
            case R.id.activity_title_left_ib:
                getActivity().finish();
                break;
            case R.id.activity_title_right_ib:
                // Sharing needs both a code-6 reply and a finished share-link request; either one
                // missing shows the no-data toast.
                if (hasDate && shareUrl != null){
                    OneKeyShareUtil.showShare(getActivity(), userName + "的心率记录数据", "【百岁优体人】·【测心率】睡眠数据分享", shareUrl, IMGURL);
                } else {
                    Toast.makeText(getActivity(), "查询您今日无数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initLineChart() {
        // Builds a hellocharts line from mPointValues, with x axis labels from mAxisXValues, so
        // getAxisPoints and getAxisXLables must fill those lists first.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#FFC1C1"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE );//折线图上每个数据点的形状  这里是圆形
        line.setCubic(false );//曲线是否平滑，即是曲线还是折线
        line.setStrokeWidth(2); //线条的粗细
        line.setFilled(false );//是否填充曲线的面积
        line.setHasLabels(false );//曲线的数据坐标是否加上备注
        line.setHasLabelsOnlyForSelected(true);//点击数据坐标提示数据

        line.setHasLines(true );//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true );//是否显示圆点
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(true); //X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#D6D6D9"));  //设置字体颜色

        axisX.setName("心率数据表");  //表格名称
        axisX.setTextSize(11);//设置字体大小
        axisX.setMaxLabelChars(7);
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY = new Axis();  //Y轴
        axisY.setName("次/分钟");//y轴标注
        axisY.setTextSize(11);//设置字体大小
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        // Only horizontal zoom is allowed, up to three times the full width.
        lineChart.setInteractive(true);
        // 设置图表的缩放类型，只允许横向缩放
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        // 允许最大缩放3倍
        lineChart.setMaxZoom((float) 3);
        // 设置数据
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // 初始显示的横向范围
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        // At first x positions 0 through 7 are visible, about eight points; the rest are reached
        // by scrolling.
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLables(){
        // Label i sits at x position i, the same position getAxisPoints gives the value at index
        // i, so labels line up with points.
        for (int i = 0; i < timeDate.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(timeDate[i]));
        }
    }
    /**
     * 图表的每个点的显示
     */
    private void getAxisPoints(){
        for (int i = 0; i < rateDate.length; i++) {
            mPointValues.add(new PointValue(i, rateDate[i]));
        }
    }

    /**
     * Takes a zero-based month. It reads the device's readings for the date, drops the zero
     * values, turns the minute offsets into clock strings, computes summary values and posts
     * everything with action insertRate.
     */
    private void getHeartRateDate(int year, int month, int day) {
        GetRateDateBean getRateDateBean = new GetRateDateBean();
        List<GetRateDateBean.HeaetDetial> mdataDetials = new ArrayList<>();
        // Clears the buffers shared with the server callback, so a previous date's readings never
        // mix in.
        num = 0;
        rateList.clear();
        timeList.clear();
        List<HealthHeartRateItem> items = ProtocolUtils.getInstance().getHeartRateItems(new Date(year, month, day));
        // With null or two or fewer items it returns early: nothing is uploaded and the summary
        // strings keep their earlier values.
        if (items == null || items.size() <= 2)
            return;
        for (int i = 0; i < items.size(); i++) {
            // Non-zero readings are kept along with their offset minute; each zero reading only
            // adds one to num.
            if (items.get(i).getHeartRaveValue() != 0) {
                rateList.add(items.get(i).getHeartRaveValue());
                timeList.add(items.get(i).getOffsetMinute()+"");
            } else {
                num++;
            }
        }
        // Scales the zero count into the starting offset; for example three zero readings give a
        // start of 765 minutes.
        num = num * 255;
        mdataDetials.clear();
        for (int i = 0; i < rateList.size(); i++) {
            GetRateDateBean.HeaetDetial heaetDetial = new GetRateDateBean.HeaetDetial();
            heaetDetial.setHeartRate(""+rateList.get(i));
            // The time is the running offset plus this reading's offset, and the running value
            // then grows by that offset. From 0 with offsets 5 and 10 this gives "00:05" and then
            // "00:15".
            heaetDetial.setTime(turnHour(num + Integer.parseInt(timeList.get(i))));
            num = num+ Integer.parseInt(timeList.get(i));
            mdataDetials.add(heaetDetial);
        }
        getRateDateBean.setData(mdataDetials);
        Log.e("info","detailRate"+new Gson().toJson(getRateDateBean));
        // For sorted rates 60, 72 and 95 it gives min 60, max 95, silent 60 + 10 = 70 and average
        // (60 + 95 + 70) / 3 = 75 using integer division; if every reading was zero the strings
        // keep earlier values, which are null before any computation.
        if (rateList != null && !rateList.isEmpty()) {
            List<Integer> sorted = new ArrayList<>(rateList);
            Collections.sort(sorted);
            silentRate = ""+ (sorted.get(0) + 10);
            minRate = "" + (sorted.get(0));
            maxRate = "" + (sorted.get(sorted.size() - 1)) ;
            averRate = "" + ((sorted.get(0) + sorted.get(sorted.size() - 1)) + (sorted.get(0) + 10))/3 ;
        }
        Map<String, String> setSleepMap = new HashMap<>();
        setSleepMap.put("token", token);
        setSleepMap.put("action", "insertRate");
        setSleepMap.put("silentRate", silentRate);
        setSleepMap.put("averRate", averRate);
        setSleepMap.put("minRate", minRate);
        setSleepMap.put("maxRate", maxRate);
        // The key "data" holds the padded date; month + 1 because this method gets the zero-based
        // picker month.
        setSleepMap.put("data", turnDate(year, month+1, day));
        setSleepMap.put("detailRate", new Gson().toJson(getRateDateBean));
        Log.e("info","上传数据：silentRate"+silentRate+"averRate"+averRate+"minRate"+minRate+"maxRate"+maxRate);
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // The upload's reply is ignored on both success and failure, so nothing on screen depends
        // on it.
        okHttpManager.postAsync("https://www.fitness-service.example/app/member/newappsleeporrate.php", setSleepMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }
        });

    }

    /**
     * 请求服务器测量数据,并且绘制曲线
     */
    public void getDataFromServie(int year, int month, int day) {
        // Takes a one-based month and posts action getRate for that date; the reply drives
        // everything shown.
        Map<String, String> getheartMap = new HashMap<>();
        getheartMap.put("token", token);
        getheartMap.put("action", "getRate");
        getheartMap.put("data", turnDate(year, month, day));
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitness-service.example/app/member/newappsleeporrate.php", getheartMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result_code = jsonObject.getString("result_code");
                    Log.e("info", "result_code" + result_code);
                    jsonObject.getString("msg");

                    // Code 6 means a record exists and 66 means none; any other code leaves the
                    // screen as it was.
                    if (Integer.parseInt(result_code) == 6) {
                        hasDate = true;
                        // Cleared first so that a share link from an earlier date can't be shared
                        // while the new link is requested.
                        shareUrl = null;
                        int oneBpm = 0;
                        chartContentRL.setVisibility(View.VISIBLE);
                        contentNullTv.setVisibility(View.GONE);
                        finalRate = new ArrayList<Integer>();
                        finalTime = new ArrayList<String>();
                        rateList.clear();
                        timeList.clear();
                        JSONObject rate = jsonObject.getJSONObject("rate");
                        shareId = rate.getString("id");
                        getSilentRate = rate.getString("silentRate");
                        getAverRate = rate.getString("averRate");
                        getMaxRate = rate.getString("maxRate");
                        getMinRate = rate.getString("minRate");
                        String detailRate = rate.getString("detailRate");
                        // detailRate comes as a string holding JSON with escaped quotes; removing
                        // the backslashes lets it parse as an object with a heartDetail array.
                        String detailStr = detailRate.replace("\\", "");
                        JSONObject detailObj = new JSONObject(detailStr);
                        JSONArray heartDetail = detailObj.getJSONArray("heartDetail");
                        // Each entry needs string fields time and heartRate, and heartRate must be
                        // integer text, since it is parsed twice below.
                        for (int i = 0; i < heartDetail.length(); i++) {
                            JSONObject jsonObject1 = heartDetail.getJSONObject(i);
                            String time = jsonObject1.getString("time");
                            String heartRate = jsonObject1.getString("heartRate");
                            //时间和序号批次对应
                            finalTime.add(time);
                            //心率和时间批次对应
                            finalRate.add(Integer.parseInt(heartRate));
                            //统计心率超过90的次数
                            if (Integer.parseInt(heartRate) > 90) {
                                oneBpm++;
                            }
                        }
                        averageHeartTv.setText(""+getAverRate);
                        silentHeartTv.setText(""+getSilentRate);
                        minHeartTv.setText(""+getMinRate);
                        maxHeartTv.setText(""+getMaxRate);
                        totalNumTv.setText("共记录心率"+finalRate.size()+"次");
                        besideNumTv.setText("您目前心率超过90的记录有"+oneBpm+"次");
                        // Redraws the page chart from the parsed server lists, taking the place of
                        // the local data drawn at start.
                        chartshowWb.loadUrl("javascript:createChart('line',"+EchartsDataBean.getInstance().getEchartsLineJson(finalTime, finalRate)+");");
                        // The total and over-90 counts go to the share request; its reply sets
                        // shareUrl.
                        getShareUrl(shareId, finalRate.size()+"", oneBpm+"");
                    } else if(Integer.parseInt(result_code) == 66) {
                        // No record: the chart is hidden, the empty notice is shown and every
                        // number reads zero.
                        hasDate = false;
                        chartContentRL.setVisibility(View.GONE);
                        contentNullTv.setVisibility(View.VISIBLE);
                        //暂无记录
                        totalNumTv.setText("共记录心率0次");
                        besideNumTv.setText("您目前心率超过90的记录有0次");
                        averageHeartTv.setText("0");
                        silentHeartTv.setText("0");
                        minHeartTv.setText("0");
                        maxHeartTv.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // The fragment may be detached by the time the failure arrives; the toast needs an
                // activity, so it is skipped then.
                if (getActivity() == null){
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);//Toast居中显示
                toast.show();
            }
        });
    }

    /**
     * Asks for a share link with action shareRate and takes share_rate.share_url from the reply;
     * on failure or a parse error shareUrl stays null.
     */
    private void getShareUrl(String id, String allNUm, String moreNum) {
        Map<String, String> getSleepShareUrl = new HashMap<>();
        getSleepShareUrl.put("token", token);
        getSleepShareUrl.put("action", "shareRate");
        getSleepShareUrl.put("id", id);
        getSleepShareUrl.put("all_rate", allNUm);
        getSleepShareUrl.put("more_nine", moreNum);
        OkHttpManager.postAsync("https://www.fitness-service.example/app/member/newappsleeporrate.php", getSleepShareUrl, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject shareSleepObj = jsonObject.getJSONObject("share_rate");
                    shareUrl = shareSleepObj.getString("share_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }
        });
    }

    /**
     * Moves the window left by 5 while start is at least 5. From 20 and 85 one press gives 15 and
     * 80. When start is already below 5, the left arrow is greyed out and no update is sent.
     */
    private void dealwithLeft() {
        if (start >= 5) {
            start = start - 5;
            // end only follows when it stays at least 15 above the new start; otherwise start
            // alone moves and the window widens.
            if (end <= 105 && end >= start + 15)
                end = end - 5;
            // Any move left makes room on the right again, so the right arrow is turned back on.
            if (!ivRight.isEnabled()) {
                ivRight.setEnabled(true);
                ivRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.right_blue_bg));
            }
            chartshowWb.loadUrl("javascript:updateZoomState("+start+","+end+");");
        } else {
            if (ivLeft.isEnabled()) {
                ivLeft.setEnabled(false);
                ivLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.left_gray_bg));
            }
            Log.i("LazyLoadFragment", "start == " + start + "  end== " + end);
        }

    }

    /**
     * Moves the window right by 5 while end is at most 100. From 20 and 85 one press gives 25 and
     * 90; once end passes 100 the next press greys out the right arrow.
     */
    private void dealwithRight() {
        if (end <= 100) {
            end += 5;
            // start follows only while it is more than 15 below the new end, which keeps the
            // window at least 15 wide.
            if (start < end - 15)
                start += 5;
            if (!ivLeft.isEnabled()) {
                ivLeft.setEnabled(true);
                ivLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.left_blue_bg));
            }
            chartshowWb.loadUrl("javascript:updateZoomState("+start+","+end+");");
        } else {
            if (ivRight.isEnabled()) {
                ivRight.setEnabled(false);
                ivRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.right_gray_bg));
            }
            Log.i("LazyLoadFragment", "start == " + start + "  end== " + end);
        }

    }

    /**
     * Expects a one-based month and pads month and day to two digits, so month 3 and day 7 give
     * "-03-07" and month 11 and day 25 give "-11-25"; the result is also kept in the date field.
     */
    public String turnDate(int year, int month, int day) {
        if (month < 10) {
            if (day < 10) {
                date = year + "-" + "0" + month + "-" + "0" + day;
            } else {
                date = year + "-" + "0" + month + "-" + day;
            }
        } else if (day < 10) {
            date = year + "-" + month + "-" + "0" + day;
        } else {
            date = year + "-" + month + "-" + "" + day;
        }
        return date;
    }

    /**
     * Turns a minute count into HH:MM with padding: 5 gives "00:05", 75 gives "01:15" and 765
     * gives "12:45". Hours don't wrap at 24, so 1500 gives "25:00".
     */
    public String turnHour(int min) {
        String time = "";
        if (min < 60) {
            if (min < 10) {
                time = "00:" + "0" + min;
            } else {
                time = "00:" + min;
            }
        } else {
            int hour = min / 60;
            int minNum = min % 60;
            if (hour < 10) {
                if (minNum < 10) {
                    time = "0" + hour + ":" + "0" + minNum;
                } else {
                    time = "0" + hour + ":" + minNum;
                }
            } else {
                if (minNum < 10) {
                    time = hour + ":" + "0" + minNum;
                } else {
                    time = hour + ":" + minNum;
                }
            }
        }
        return time;
    }

    //选择日期
    protected void showDatePickerDialog() {
        // Opens at the year, month and day fields; onDateSet's parameters hide those fields and
        // don't update them, so the picker always starts on the first date shown.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The label and the server query get the one-based month.
                        timePickerTv.setText(turnDate(year, monthOfYear + 1, dayOfMonth));
                        // The device read takes the zero-based month. The upload and the query are
                        // both asynchronous, so their replies may come back in either order.
                        getHeartRateDate(year, monthOfYear, dayOfMonth);
                        getDataFromServie(year, monthOfYear + 1, dayOfMonth);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

}
