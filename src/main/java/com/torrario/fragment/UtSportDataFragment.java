/*
 * Shows one day's steps, distance and calories, a month-long step line chart, sleep and heart-rate
 * summaries, and a four-cell sport ranking grid. On creation it binds the views and registers a
 * BLE callback whose raw packets go to a BleDecode, which calls back into this class with live
 * steps and pulse status. It also reads today's steps from SportDao and asks a SportDataPresenter
 * for step data and rankings. When a date is chosen, checkRecordByDate reads that day's sleep and
 * heart-rate records from ProtocolUtils, posts them to the server with Volley, and then loads the
 * server's summary back into the labels. The heart-rate checkbox stores its state in EnvShare and
 * sends a pulse switch command, and onDestroy switches pulse detection off again.
 */
package com.torrario.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.melteno.bean.GetHeartRateBean;
import com.melteno.bean.GetSleepBean;
import com.melteno.bean.ResultBean;
import com.melteno.config.MyPreference;
import com.melteno.view.BufferDialog;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.calendar.DateUtils;
import com.torrario.dialog.TestHeartRateTipDialog;
import com.torrario.entity.SleepDataBean;
import com.torrario.entity.SportRankingItem;
import com.torrario.fragment.base.MyFragment;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.SleepDataPresenter;
import com.torrario.mvp.presenter.SportDataPresenter;
import com.torrario.mvp.view.IGetSleepDataView;
import com.torrario.mvp.view.ISportDataView;
import com.torrario.utils.DateUtil;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.SportUtil;
import com.torrario.view.IntervalChartView;
import com.torrario.view.MyMarkerView;
import com.torrario.widget.MyGridView;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.ble.BleDecode;
import com.jaldano.getfit.ble.listener.IBlePulseListener;
import com.jaldano.getfit.ble.listener.IBlePulseStatusListener;
import com.jaldano.getfit.ble.listener.IBleRealTimeListener;
import com.jaldano.getfit.ble.listener.IBleSyncPulseListener;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.share.EnvShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.library.utils.LogUtil;

/**
 * Implements the BLE decoder listener interfaces, the presenters' view callbacks and the click and
 * checked-change listeners, so those callbacks all land on this one fragment.
 */
public class UtSportDataFragment extends MyFragment implements
		IBleRealTimeListener, IBlePulseListener, IBleSyncPulseListener, IBlePulseStatusListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ISportDataView, IGetSleepDataView {


	/**
	 * Created on first use by showTestHeartRateTipDialog and reused on later calls.
	 */
	private TestHeartRateTipDialog testHeartRateTipDialog;
	/**
	 * Step baseline set by initSportDataAndView; realTimeShow adds the band's live count to it to
	 * get the displayed total.
	 */
	private int todayBreakfootstep;
	private float todayBreakmileage;
	// 标记 今天日期
	private int tYear, tMonth, tDay;
	/**
	 * Date that the detail labels and the month chart refer to, with a 1-based month; showDateDB
	 * changes it and initSportDBdata reads it.
	 */
	private int year, month, day;
	private CheckBox checkbox;
	private TextView stepsTV, distanceTV, consumptionTV, timeLengthTV, deepSleepTV, shallowSleepTV, awakeTV, averageHeartRateTV, instantHeartRateTV, maxHeartRateTV, minHeartRateTV;
	private LineChart sportLineChart;
	private BarChart sleepBarChart;
	/**
	 * Written by setHeart and read inside its request's getParams, so the body carries whatever
	 * value the field holds when Volley builds the request.
	 */
	int silentHeartRate;
	private LineChart heartRateLineChart;
	private LinearLayout sportRankingLL, stepsLL, sleepLL, heartRateLL;
	private LinearLayout stepsDataLayout, sleepDataLayout, heartRateDataLayout;
	private ImageView sportRankingArrowIV, stepsArrowIV, sleepArrowIV, heartRateArrowIV;
	private MyGridView sportRankingGridview;
	private List<SportRankingItem> sportRankingList = new ArrayList<SportRankingItem>(); //运动排行数据集合
	/**
	 * Each flag is true while its section is expanded; onClick passes the current flag to
	 * setDataLayoutShowOrHide and then inverts it.
	 */
	private boolean isSportRankingGridviewShow = true;
	private boolean isStepsDataLayoutShow = true; //标记步数布局是否展开
	private boolean isSleepDataLayoutShow = true; //标记睡眠布局是否展开
	private boolean isHeartRateDataLayoutShow = true; //标记心率布局是否展开

	private SportDao sportDao;
	/**
	 * One month of Sport records, shared between the presenter (which receives this list in
	 * getSportData), initSportDBdata (which refills it) and getSportLineData (which reads it by
	 * day).
	 */
	private List<Sport> sportList = new ArrayList<Sport>();

	/**
	 * Step count last shown for today; realTimeShow overwrites it and refreshSportLabel renders it
	 * again.
	 */
	private int sportSteps;

	private LinearLayout sleepIntervalChartLL;
	private IntervalChartView sleepChartView;
	private boolean isPulseFirst = true;
	/**
	 * Reset to 0 when the checkbox is checked; when it is unchecked and all three are still 0, the
	 * band is switched to manual heart-rate mode.
	 */
	private int maxPulse, minPulse, avgPulse;
	private List<Map<String, String>> maxPulseList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> minPulseList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> averagePulseList = new ArrayList<Map<String, String>>();
	private List<String> xValueList = new ArrayList<String>();

	/**
	 * Parses raw BLE packets; initData registers this fragment as its real-time, sync-pulse,
	 * pulse-status and pulse listener.
	 */
	private BleDecode bleDecode = new BleDecode();

	private Handler evtHandler = new Handler();
	private Handler mHandler = new Handler();

	public Timer healthTimer;
	private Timer timer;
	private float yValueMax;

	private EnvShare envShare;
	private SportDataPresenter presenter;
	private TextView mprogress;
	private SleepDataPresenter sleepDataPresenter;
	private List<SleepDataBean> sleepDataList;
	private MyPreference pref;
	private BufferDialog dialog, dialog2;
	private TextView searchData;
	/**
	 * Every upload and fetch posts to this one endpoint, and the "action" form field selects
	 * insertSleep, insertRate, getSleep or getRate.
	 */
	private String requestUrlString = "https://www.fitness-app.example/app/member/appSleepOrRate.php";


	//心率传值
	int max;
	/**
	 * Results of the latest setHeart call, read when its upload request builds its form body.
	 */
	int min;
	int avage;


	//	获取时间
	Calendar mCalendar = Calendar.getInstance();
	/**
	 * Taken from mCalendar when the fragment object is constructed, so these hold that day's date;
	 * idmonth adds 1 because Calendar.MONTH counts from 0.
	 */
	int idyear = mCalendar.get(Calendar.YEAR);
	int idmonth = mCalendar.get(Calendar.MONTH) + 1;
	int idday = mCalendar.get(Calendar.DAY_OF_MONTH);



	/**
	 * setContentView must come before init, because findView looks up every widget in that layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sport_data_ut);
		ProtocolUtils.getInstance().firstStartSyncHealthData();
		init();
	}

	@Override
	public void onDestroy() {
		BLEHandler.get().sendCMD(BleCmd.get().getPulseSwitch(false)); //当从本页面退出，必须关闭手环心率检测
		// Removes the callback so this fragment's decoder no longer receives packets after it is
		// destroyed.
		BLEHandler.get().unregisterCallback(bleAction);
		super.onDestroy();
	}

	/**
	 * Order matters: setListener and initData both use widgets that findView assigns, and initData
	 * creates envShare, which the checkbox touch listener reads.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		stepsTV = (TextView) findViewById(R.id.activity_sport_data_steps_value_tv);
		distanceTV = (TextView) findViewById(R.id.activity_sport_data_distance_value_tv);
		consumptionTV = (TextView) findViewById(R.id.activity_sport_data_consumption_tv);
		timeLengthTV = (TextView) findViewById(R.id.activity_sport_data_time_length_tv);
		deepSleepTV = (TextView) findViewById(R.id.activity_sport_data_deep_sleep_tv);
		shallowSleepTV = (TextView) findViewById(R.id.activity_sport_data_shallow_sleep_tv);
		awakeTV = (TextView) findViewById(R.id.activity_sport_data_awake_tv);
		averageHeartRateTV = (TextView) findViewById(R.id.activity_sport_data_average_tv);
		instantHeartRateTV = (TextView) findViewById(R.id.activity_sport_data_instant_tv);
		maxHeartRateTV = (TextView) findViewById(R.id.activity_sport_data_max_tv);
		minHeartRateTV = (TextView) findViewById(R.id.activity_sport_data_min_tv);
		sportLineChart = (LineChart) findViewById(R.id.sport_line_chart);
		sleepBarChart = (BarChart) findViewById(R.id.sleep_bar_chart);
		heartRateLineChart = (LineChart) findViewById(R.id.heart_rate_line_chart);
		stepsDataLayout = (LinearLayout) findViewById(R.id.steps_data_layout);
		sleepDataLayout = (LinearLayout) findViewById(R.id.sleep_data_layout);
		heartRateDataLayout = (LinearLayout) findViewById(R.id.heart_rate_data_layout);
		sportRankingGridview = (MyGridView) findViewById(R.id.sport_ranking_gridview);
		sportRankingLL = (LinearLayout) findViewById(R.id.sport_ranking_ll);
		stepsLL = (LinearLayout) findViewById(R.id.steps_ll);
		sleepLL = (LinearLayout) findViewById(R.id.sleep_ll);
		heartRateLL = (LinearLayout) findViewById(R.id.heart_rate_ll);
		sportRankingArrowIV = (ImageView) findViewById(R.id.sport_ranking_arrow_iv);
		stepsArrowIV = (ImageView) findViewById(R.id.steps_arrow_iv);
		sleepArrowIV = (ImageView) findViewById(R.id.sleep_arrow_iv);
		heartRateArrowIV = (ImageView) findViewById(R.id.heart_rate_arrow_iv);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		sleepIntervalChartLL = (LinearLayout) findViewById(R.id.sleep_data_interval_chart_ll);
		mprogress = (TextView) findViewById(R.id.progress);
		sleepBarChart.setVisibility(View.GONE);
		heartRateLineChart.setVisibility(View.GONE);
		searchData = (TextView) findViewById(R.id.fragment_utsportdata_sleepdata);

	}

	private void setListener() {
		sportRankingLL.setOnClickListener(this);
		stepsLL.setOnClickListener(this);
		sleepLL.setOnClickListener(this);
		heartRateLL.setOnClickListener(this);
		checkbox.setOnCheckedChangeListener(this);
		// On finger release with no stored band address, or with that band not connected, this
		// returns true to consume the event. The checkbox then does not toggle and
		// onCheckedChanged does not run; returning false lets the normal toggle go ahead.
		checkbox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						String mac = envShare.getBleConnectedAddr();
						if (TextUtils.isEmpty(mac) || !BLEHandler.get().isConnect(mac)) {
							DialogUtils.showToast(getActivity(), R.string.please_connent_ble);
							return true;
						}
						break;

					default:
						break;
				}
				return false;
			}
		});
	}

	private void initData() {
		envShare = new EnvShare(getActivity());
		// Month and day are not zero-padded here, so day 5 of month 3 reads as year-3-5.
		searchData.setText(new StringBuilder(String.valueOf(idyear)).append("-").append(idmonth).append("-").append(idday).toString());

		// Four empty items give the grid four cells before any ranking arrives; the adapter reads
		// this same list.
		for(int i = 0; i < 4; i++) {
			SportRankingItem item = new SportRankingItem();
			sportRankingList.add(item);
		}
		sportRankingGridview.setAdapter(mAdapter);
		// Every packet the BLE handler delivers goes through bleAction into bleDecode, which then
		// calls the listener methods below.
		BLEHandler.get().registerCallback(bleAction);
		bleDecode.setRealTimeListener(this);
		bleDecode.setSyncPulseListener(this);
		bleDecode.setPulseStatusListener(this);
		bleDecode.setPulseListener(this);

		Calendar calendar = Calendar.getInstance();
		// Today's date with a 1-based month, used by showSport to decide whether the detail labels
		// refer to today.
		tYear = calendar.get(Calendar.YEAR);
		tMonth = calendar.get(Calendar.MONTH) + 1;
		tDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 当前显示的详细信息的日期
		year = tYear;
		month = tMonth;
		day = tDay;
		sportDao = new SportDao(getActivity());
		// With isTrue set, showSport fills the labels only when the detail date is today, which it
		// is at this point.
		int steps = sportDao.getDayStep(year, month, day);
		// 初始化显示数据
		showSport(0, steps, true);

		initLineChart(sportLineChart);
		LogUtil.e("year:"+year);
		LogUtil.e("month:"+month);
		// The month argument is converted to 0-based because getSportLineData compares it with
		// Calendar.MONTH. sportList is still empty here, so on day 5 of the month the chart gets
		// zero points at x 0 to 4 and none after that.
		LineData data = getSportLineData(year, month - 1);
		sportLineChart.setData(data);
		sportLineChart.invalidate();

		// Runs after setListener, so any change of the checkbox state here goes through
		// onCheckedChanged.
		initCheckbox();

		//获取用户当前连接的手环地址
		String mac = envShare.getBleConnectedAddr();
		presenter = new SportDataPresenter(getActivity());
		// The presenter fills sportList and reports back through onGetSportDataSucceed, which
		// redraws the chart.
		presenter.getSportData(sportList, mac, DateUtil.getDate(year, month, day), this);
		//获取运动排名
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The ranking request always uses today's date, not the detail date.
		String date = sDateFormat.format(new Date());
		presenter.getSportRanking(date, sportRankingList, this);
		// Sleep labels start at "0" until a server response or a presenter callback replaces them.
		timeLengthTV.setText("0");
		deepSleepTV.setText("0");
		shallowSleepTV.setText("0");
		awakeTV.setText("0");
	}

	/**
	 * Called from outside this class: shows the given step and mileage text and keeps the numeric
	 * baseline that realTimeShow adds live steps to.
	 */
	public void initSportDataAndView(int todayBreakfootstep, float todayBreakmileage, String steps, String mileage) {
		stepsTV.setText(steps);
		distanceTV.setText(mileage);

		this.todayBreakfootstep=todayBreakfootstep;
		this.todayBreakmileage=todayBreakmileage;
	}



		/**
		 * Reads the band's sleep record for the date (month made 0-based for Date). If there is
		 * one, it posts it with insertSleep and, after a successful response, fetches the server's
		 * summary; if there is none, it fetches the summary straight away.
		 */
		private void  setSleep(final int year,final int month,final int day) {
			healthSleep sleep = ProtocolUtils.getInstance().getHealthSleep(new Date(year, month - 1, day));
			if (sleep != null) {
				int totalTime = sleep.getTotalSleepMinutes();
				int hSleep = totalTime / 60;
				int mSleep = totalTime % 60;
				int deepSleeptime = sleep.getDeepSleepMinutes();
				int deepH = deepSleeptime / 60;
				int deepM = deepSleeptime % 60;
				int lightSleeptime = sleep.getLightSleepMinutes();
				int lightH = lightSleeptime / 60;
				int lightM = lightSleeptime % 60;
				int awakeTime = 1440 - sleep.getTotalSleepMinutes();
				int awakeH = awakeTime / 60;
				int awakeM = awakeTime % 60;
				final int totalSleepMinutes;
				final int deepSleepMinutes;
				final int shallowSleepMinutes;



				totalSleepMinutes = sleep.getTotalSleepMinutes();
				deepSleepMinutes = sleep.getDeepSleepMinutes();
				shallowSleepMinutes = sleep.getLightSleepMinutes();

				// Sent as the "time" field in H:MM form: an end time of 7 and 5 becomes "7:05".
				final int sleepEndedTimeH = sleep.getSleepEndedTimeH();
				final int sleepEndedTimeM = sleep.getSleepEndedTimeM();
				final String token = envShare.getToken();
				// The parameters are final locals so the anonymous listener and the getParams
				// override can capture them.
				StringRequest upSleepRequest = new StringRequest(Request.Method.POST, requestUrlString, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// The result code is read but no branch depends on it, so the server
						// summary is fetched after any successful HTTP response.
						ResultBean resultBean = gson.fromJson(response, ResultBean.class);
						resultBean.getResult_code();
						String upMonth = new StringBuilder(String.valueOf(month)).toString();
						String upDay = new StringBuilder(String.valueOf(day)).toString();
						String upYear = new StringBuilder(String.valueOf(year)).toString();
						// Zero-pads to two digits (3 becomes "03", 12 stays "12"), because
						// getSleepDateFromService puts the strings into the "data" field
						// unchanged.
						if (month < 10) {
							upMonth = "0" + month;
						} else {
							upMonth = new StringBuilder(String.valueOf(month)).toString();
						}
						if (day < 10) {
							upDay = "0" + day;
						} else {
							upDay = new StringBuilder(String.valueOf(day)).toString();
						}
						upYear = new StringBuilder(String.valueOf(year)).toString();
						getSleepDateFromService(upYear, upMonth, upDay);
					}

				}, new Response.ErrorListener() {

					// Network or server errors are ignored here: no fetch follows, and the labels
					// keep their current text.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

					// Volley calls this when it builds the form-encoded body; month 3 and day 5
					// produce data of the form year-03-05.
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						String strMonth = new StringBuilder(String.valueOf(month)).toString();
						String strDay = new StringBuilder(String.valueOf(day)).toString();
						String strEndedTimeM = new StringBuilder(String.valueOf(sleepEndedTimeM)).toString();

						if (month < 10) {
							strMonth = "0" + month;
						}
						if (day < 10) {
							strDay = "0" + day;
						}
						if (sleepEndedTimeM < 10) {
							strEndedTimeM = "0" + sleepEndedTimeM;
						}


						Map<String, String> map = new HashMap<String, String>();
						map.put("token", token);
						map.put("action", "insertSleep");
						map.put("longTime", new StringBuilder(String.valueOf(totalSleepMinutes)).toString());
						map.put("deepSleepTime", new StringBuilder(String.valueOf(deepSleepMinutes)).toString());
						map.put("lightSleepTime", new StringBuilder(String.valueOf(shallowSleepMinutes)).toString());
						map.put("data", new StringBuilder(String.valueOf(year)).append("-").append(strMonth).append("-").append(strDay).toString());
						map.put("time", new StringBuilder(String.valueOf(sleepEndedTimeH)).append(":").append(strEndedTimeM).toString());
						return map;
					}
				};
				// The tag lets the queue's cancelAll remove this request by name.
				upSleepRequest.setTag("upsleepcancle");
				//把请求加入请求队列.
				MyApplication.getQueue().add(upSleepRequest);


			}else {
				// No sleep record on the band for this date, so only the server's stored summary
				// is loaded.
				String upMonth = new StringBuilder(String.valueOf(month)).toString();
				String upDay = new StringBuilder(String.valueOf(day)).toString();
				String upYear = new StringBuilder(String.valueOf(year)).toString();
				if (month < 10) {
					upMonth = "0" + month;
				} else {
					upMonth = new StringBuilder(String.valueOf(month)).toString();
				}
				if (day < 10) {
					upDay = "0" + day;
				} else {
					upDay = new StringBuilder(String.valueOf(day)).toString();
				}
				upYear = new StringBuilder(String.valueOf(year)).toString();
				getSleepDateFromService(upYear, upMonth, upDay);
			}
		}

	/**
	 * Collects the day's non-zero heart-rate readings from the band, derives min, max and avage,
	 * and reads the silent rate. It then posts them with insertRate and fetches the server summary
	 * after a successful response. With no item list at all, it only fetches.
	 */
	private void  setHeart(final int year,final int month,final int day){

		List<HealthHeartRateItem> items = ProtocolUtils.getInstance().getHeartRateItems(new Date(year, month - 1, day));
		if (items != null) {
			ArrayList<Integer> mlist = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++) {
				// Zero readings are skipped so they cannot become the minimum: readings 0, 70 and
				// 90 leave 70 and 90, giving min 70 and max 90.
				if(items.get(i).getHeartRaveValue()!=0) {
					mlist.add(items.get(i).getHeartRaveValue());
				}
			}
			// Clears the previous day's values so that an empty day uploads zeros instead of stale
			// numbers.
			min = max = avage = silentHeartRate = 0;
			// After sorting in ascending order, the first element is the minimum and the last is
			// the maximum.
			Collections.sort(mlist);
			if(mlist.size()>0) {
				min = mlist.get(0);
				max = mlist.get(mlist.size() - 1);
				// This is the midpoint of the extremes, not the mean of the readings: 60, 72 and
				// 100 give 80. When every reading is zero, min, max and avage stay 0, and those
				// values are uploaded.
				avage = (min + max) / 2;
			}

			HealthHeartRate healthHeartRate = ProtocolUtils.getInstance().getHealthRate(new Date(year, month - 1, day));
			if (healthHeartRate != null) {
				// With no record for the day, silentHeartRate stays 0, and that value is sent in
				// the upload.
				silentHeartRate = healthHeartRate.getSilentHeart();

			}
			// mlist is always a new list, so the upload runs whenever the band returned an item
			// list, even an empty one.
			if(mlist!=null) {
				final String token = envShare.getToken();
				StringRequest upHeartRateRequest = new StringRequest(Request.Method.POST, requestUrlString, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						ResultBean resultBean = gson.fromJson(response, ResultBean.class);
						// As with the sleep upload, the fetch follows any successful response
						// whatever the result code is.
						resultBean.getResult_code();
						String upMonth = new StringBuilder(String.valueOf(month)).toString();
						String upDay = new StringBuilder(String.valueOf(day)).toString();
						String upYear = new StringBuilder(String.valueOf(year)).toString();
						if (month < 10) {
							upMonth = "0" + month;
						} else {
							upMonth = new StringBuilder(String.valueOf(month)).toString();
						}
						if (day < 10) {
							upDay = "0" + day;
						} else {
							upDay = new StringBuilder(String.valueOf(day)).toString();
						}
						upYear = new StringBuilder(String.valueOf(year)).toString();
						getHeartRateFromService(upYear, upMonth, upDay);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

					// The date is zero-padded in the same way as the sleep upload; the four rate
					// values come from the fields as they stand when Volley calls this.
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						String strMonth = new StringBuilder(String.valueOf(month)).toString();
						String strDay = new StringBuilder(String.valueOf(day)).toString();

						if (month < 10) {
							strMonth = "0" + month;
						}
						if (day < 10) {
							strDay = "0" + day;
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("token", token);
						map.put("action", "insertRate");
						map.put("silentRate", new StringBuilder(String.valueOf(silentHeartRate)).toString());
						map.put("averRate", String.valueOf(avage));
						map.put("maxRate", String.valueOf(max));
						map.put("minRate", String.valueOf(min));
						map.put("data", new StringBuilder(String.valueOf(year)).append("-").append(strMonth).append("-").append(strDay).toString());
						return map;
					}
				};
				upHeartRateRequest.setTag("upheartratecancle");
				//把请求加入请求队列.
				MyApplication.getQueue().add(upHeartRateRequest);
			}

		}else {
			// No heart-rate items on the band for this date, so only the server's stored summary
			// is fetched.
			String upMonth = new StringBuilder(String.valueOf(month)).toString();
			String upDay = new StringBuilder(String.valueOf(day)).toString();
			String upYear = new StringBuilder(String.valueOf(year)).toString();
			if (month < 10) {
				upMonth = "0" + month;
			} else {
				upMonth = new StringBuilder(String.valueOf(month)).toString();
			}
			if (day < 10) {
				upDay = "0" + day;
			} else {
				upDay = new StringBuilder(String.valueOf(day)).toString();
			}
			upYear = new StringBuilder(String.valueOf(year)).toString();
			getHeartRateFromService(upYear, upMonth, upDay);
		}
	}


	/**
	 * 初始化检测器状态，未连接手环时关闭
	 */
	private void initCheckbox() {
		// Counts as connected only when the stored address contains ':' and the BLE handler
		// reports that address connected. In that case the saved pulse status is restored;
		// otherwise the box is cleared.
		EnvShare es = new EnvShare(getActivity());
		String address = es.getBleConnectedAddr();

		boolean connected = false;
		if (address != null && address.contains(":")) {
			connected = BLEHandler.get().isConnect(address);
		}
		// setChecked fires onCheckedChanged only when the state actually changes, so restoring a
		// checked state here also stores the status and sends the pulse-on command.
		if (connected) {
			checkbox.setChecked(es.getPulseStatu());
		} else {
			checkbox.setChecked(false);
		}
	}


	// 根据日期 更新界面
	public void checkRecordByDate(String date) {

		// Expects the year in characters 0 to 3, a two-digit month in 5 to 6 and the day from 8
		// on; an unpadded month such as -3- makes the substrings wrong and parseInt throws.
		String upMonth, upDay, upYear;
		upYear= date.substring(0, 4);
		upMonth = date.substring(5, 7);
		upDay = date.substring(8);
		// setSleep and setHeart upload the band records for this date and then fetch the server
		// summaries themselves.
		setSleep(Integer.parseInt(upYear), Integer.parseInt(upMonth), Integer.parseInt(upDay));


		setHeart(Integer.parseInt(upYear), Integer.parseInt(upMonth), Integer.parseInt(upDay));


		searchData.setText(date);
		// These fetches start at once, while setSleep and setHeart fetch again after their uploads
		// succeed or when no band record exists, so the labels may be written more than once.
		getSleepDateFromService(upYear, upMonth, upDay);
		getHeartRateFromService(upYear, upMonth, upDay);

		// Uses the currently stored band address; the presenter fills sportList and calls
		// onGetSportDataSucceed with the date.
		presenter.getSportData(sportList, envShare.getBleConnectedAddr(), date, this);
		//获取运动排名
		presenter.getSportRanking(date, sportRankingList, this);
	}

	/**
	 * Hides both Y axes and the legend, sets the white bottom X axis and the background color,
	 * attaches the data and runs a two-second left-to-right animation.
	 */
	private void showChart(BarChart barChart, BarData barData, int color) {
		barChart.setDrawBorders(false); // 在柱状图周围添加边框线，默认为FALSE
		barChart.setDescription("这是柱状图数据"); // 描述
		barChart.setNoDataTextDescription("你需要为图表提供数据"); // 如果没有数据，会提示此字符串
		barChart.setGridBackgroundColor(Color.rgb(72, 80, 158)); // 背景格色
		XAxis xAxis = barChart.getXAxis();
		xAxis.setGridColor(getResources().getColor(android.R.color.transparent)); // 设置网格线颜色
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 下方
		xAxis.setTextColor(Color.WHITE); // 设置文本颜色
		barChart.getAxisRight().setEnabled(false); // 右侧Y轴
		barChart.getAxisLeft().setEnabled(false); // 左侧Y轴
		barChart.setDrawValuesForWholeStack(false); // 如果false只为堆叠条上的最顶端值加数据标签。true为堆栈中的每一个值创建数据标签
		barChart.setTouchEnabled(true); // 允许触摸
		barChart.setScaleEnabled(true); // 允许放大缩小
		barChart.setDragEnabled(true); // 允许拖拽
		barChart.setPinchZoom(false); // 启用对X轴和Y轴的缩放，如果禁用，X轴和Y轴可以单独缩放，默认为FALSE
		barChart.setBackgroundColor(color);
		barChart.setData(barData); // 设置数据
		Legend mLegend = barChart.getLegend(); // 获得图例
		mLegend.setEnabled(false); // false为隐藏图例
		mLegend.setForm(Legend.LegendForm.CIRCLE); // 图例的形状
		mLegend.setFormSize(6f); // 图例的大小
		mLegend.setTextColor(Color.BLACK); // 图例的文字颜色
		barChart.animateX(2000); // x轴动画左到右
	}

	/**
	 * Every bar gets height 1000 and the same color, whichever i % 8 case is taken; each x label
	 * is the fixed text followed by the index.
	 */
	private BarData getBarData(int dataCount, float range) {
		int[] numbersColor = new int[dataCount];
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < dataCount; i++) {
			xValues.add("呵呵" + i);
			switch (i % 8) {
				case 0:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 1:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 2:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 3:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 4:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 5:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 6:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				case 7:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
				default:
					numbersColor[i] = Color.rgb(119, 126, 200);
					break;
			}
		}
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		for (int i = 0; i < dataCount; i++) {
			float value = 1000f;
			yValues.add(new BarEntry(value, i)); // y轴输入数据
		}
		// y轴数据集
		BarDataSet mBarDataSet = new BarDataSet(yValues, "BarChart"); // 标头。
		mBarDataSet.setColors(numbersColor); // 设置每个条的颜色
		ArrayList<BarDataSet> mBarDataSets = new ArrayList<BarDataSet>();
		mBarDataSets.add(mBarDataSet);
		BarData mBarData = new BarData(xValues, mBarDataSets);
		mBarData.setDrawValues(false);
		return mBarData;
	}


	/**
	 * Sets up the look shared by the line charts: no description, legend, highlight or Y axes, and
	 * a white X axis at the bottom.
	 */
	private void initLineChart(LineChart mLineChart) {
		mLineChart.setDescription("");
		mLineChart.setNoDataTextDescription("没有数据");
		mLineChart.setDrawGridBackground(false);// 是否绘制网格背景
		mLineChart.setScaleEnabled(false); // 是否可以扩大和缩小
		// setScaleEnabled(false) turns off scaling on both axes, so this call must come after it
		// to bring back horizontal zoom only.
		mLineChart.setScaleXEnabled(true); // scaling and dragging in the x-axis
		mLineChart.setDragEnabled(true);
		mLineChart.setPinchZoom(false); // 设置x轴和y轴能否同时缩放。默认是否
		int color = Color.rgb(122, 175, 247);
		mLineChart.setBackgroundColor(color);// 设置背景
		MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		mLineChart.setHighlightEnabled(false);
		Legend mLegend = mLineChart.getLegend(); // 设置标示，就是那个一组y的value的
		mLegend.setEnabled(false);
		// X轴设定
		mLineChart.getAxisRight().setEnabled(false);
		mLineChart.getAxisLeft().setEnabled(false);
		XAxis xAxis = mLineChart.getXAxis();
		xAxis.setGridColor(getResources().getColor(android.R.color.transparent)); // 设置网格线颜色
		xAxis.setAxisLineColor(Color.rgb(255, 255, 255));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 下方
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setTextColor(Color.rgb(255, 255, 255));
		YAxis yAxis = mLineChart.getAxisLeft();
		yAxis.setAxisLineColor(Color.rgb(255, 255, 255));
		yAxis.setTextColor(Color.rgb(255, 255, 255));
		mLineChart.animateX(1000); // 立即执行的动画,x轴

	}


	/**
	 * month is 0-based. One x label is made per day, and each day gets the first matching Sport
	 * entry's steps. Days with no record get 0 only if they are not after today, so in the current
	 * month with today being day 10, a missing day 3 plots 0 while day 12 gets no point.
	 */
	private LineData getSportLineData(int year, int month) {
		LogUtil.e("month:"+month);
		int mMonthDays = DateUtils.getMonthDays(year, month);
		// 获取列 X 数据（多少天）
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 1; i <= mMonthDays; i++) {
			// x轴显示的数据，这里默认使用数字下标显示
			xValues.add("" + i);
		}
		// y轴的数据
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		int todayDay = getTodayDay();
		int currentMonth = getCurrentMonth();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		LogUtil.e("month:"+month);
		LogUtil.e("currentMonth:"+currentMonth);
		LogUtil.e("todayDay:"+todayDay);
		for (int i = 1; i <= mMonthDays; i++) {
			// -1 marks a day for which no record was found in sportList.
			float value = -1;
			for(int j=0;j<sportList.size();j++){
				Sport sport = sportList.get(j);
				int day = sport.getDay();
				//使得折线跟柱状对齐  当前集合下标从0开始所以减 1
				if(day == i){
					value = sport.getSteps();

					// Entry x positions start at 0 while days start at 1, so day 1 goes to index
					// 0.
					yValues.add(new Entry(value, i - 1));
					break;
				}
			}
			//当前日期之后不填充 平步
			if(value == -1&&(year<currentYear||(year == currentYear&&(month<currentMonth||(month == currentMonth&&i<=todayDay))))){
				yValues.add(new Entry(0, i - 1));
			}
		}

		// y轴数据集
		LineDataSet mLineDataSet = new LineDataSet(yValues, "折线图");
		mLineDataSet.setLineWidth(1.0f);
		mLineDataSet.setColor(Color.WHITE);
		mLineDataSet.setHighLightColor(Color.WHITE);
		ArrayList<LineDataSet> mLineDataSets = new ArrayList<LineDataSet>();
		mLineDataSets.add(mLineDataSet);
		LineData mLineData = new LineData(xValues, mLineDataSets);
		return mLineData;
	}

	/**
	 * 得到今天的日期
	 */
	private int getTodayDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 当前月份（从0开始）
	 */
	private int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	@Override
	public void syncPulse(Pulse pulse) {
	}

	@Override
	public void pulseShow(int pulse) {
	}

	/**
	 * Sets the detail date (1-based month) and reloads that month's steps from the database into
	 * the chart.
	 */
	public void showDateDB(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		onRefresh();
	}

	public void onRefresh() {
		initSportDBdata();
	}

	/**
	 * 从数据库读取当月运动数据并刷新折线图
	 */
	private void initSportDBdata() {
		// Replaces sportList with the month's rows from the database and redraws the chart,
		// converting month to 0-based for getSportLineData.
		SportDao sportDao = new SportDao(getActivity());
		List<Sport> list = sportDao.getDataByMonth(year, month);
		// A null or empty month clears sportList, so the chart shows no recorded steps.
		sportList.clear();
		if (list != null && list.size() > 0) {
			sportList.addAll(list);
		}
		/** 运动曲线图设置数据 */
		if (sportLineChart != null) {
			LineData data = getSportLineData(year, month - 1);
			sportLineChart.setData(data);
			sportLineChart.invalidate();
		}

	}

	/**
	 * Shows sportSteps again; because isTrue is passed, nothing changes unless the detail date is
	 * today.
	 */
	private void refreshSportLabel() {
		showSport(0, sportSteps, true);
	}

	/**
	 * Used for live updates; calories use the fixed weight of 60 and height of 170 in
	 * SportUtil.calcCalorie.
	 */
	private void showSport(int steps, float mileage) {
		stepsTV.setText(getString(R.string.steps_value, steps));
		distanceTV.setText(mileage + "");

		// 体重 暂定
		int weight = 60;
		int height = 170;

		/** 消耗能量 根据步数别计算 */
		int calorie = SportUtil.get().calcCalorie(weight, height, steps);
		consumptionTV.setText(calorie + "");
	}

	/**
	 * The time argument is not read. With isTrue false the labels are always updated; with true,
	 * only when the detail date is today.
	 */
	private void showSport(int time, int steps, boolean isTrue) {
		Sport sport = new Sport();
		sport.setSteps(steps);
		sport.setMinuteByDay(0);

		if (!isTrue || year == tYear && month == tMonth && day == tDay) {
			sportSteps = steps;
			stepsTV.setText(getString(R.string.steps_value, sportSteps));
			// Step length of 60 is passed to calcDistance; the result is shown with two decimals,
			// so 3.14159 becomes "3.14".
			int stepLen = 60;

			// 体重 暂定
			int weight = 60;
			int height = 170;

			/** 消耗能量 根据步数别计算 */
			float mileage = SportUtil.get().calcDistance(stepLen, steps);
			distanceTV.setText(String.format("%.2f", mileage));
			int calorie = SportUtil.get().calcCalorie(weight, height, steps);
			consumptionTV.setText(calorie + "");

		}
	}

	/**
	 * Every section starts expanded, so the first tap on a header collapses it and the next one
	 * expands it again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sport_ranking_ll:
				setDataLayoutShowOrHide(isSportRankingGridviewShow, sportRankingGridview, sportRankingArrowIV);
				isSportRankingGridviewShow = !isSportRankingGridviewShow;
				break;
			case R.id.steps_ll:
				setDataLayoutShowOrHide(isStepsDataLayoutShow, stepsDataLayout, stepsArrowIV);
				isStepsDataLayoutShow = !isStepsDataLayoutShow;
				break;
			case R.id.sleep_ll:
				setDataLayoutShowOrHide(isSleepDataLayoutShow, sleepDataLayout, sleepArrowIV);
				isSleepDataLayoutShow = !isSleepDataLayoutShow;
				break;
			case R.id.heart_rate_ll:
				setDataLayoutShowOrHide(isHeartRateDataLayoutShow, heartRateDataLayout, heartRateArrowIV);
				isHeartRateDataLayoutShow = !isHeartRateDataLayoutShow;
				break;
		}
	}

	/**
	 * isShow is the state before the tap: a visible section is hidden and its arrow switched to
	 * the pull-down icon, and the reverse when hidden.
	 */
	private void setDataLayoutShowOrHide(boolean isShow, View view, ImageView imageView) {
		if (isShow) {
			view.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.icon_pull_down);
		} else {
			view.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.icon_pull_up);
		}
	}

	/**
	 * Called by the decoder when the band reports that measurement has started or stopped; it only
	 * logs and sets isPulseFirst when measurement starts.
	 */
	@Override
	public void pulseStatu(boolean isOn) {
		LogUtil.e("SportDataFragment_isOn" + isOn);
		if (isOn) {
			isPulseFirst = true;
		}
		if(isOn) {
			LogUtil.e("心率测试开始");
		}else {
			LogUtil.e("心率测试结束");
		}
	}

	/**
	 * Checking stores the status, switches to automatic heart-rate mode unless the connected
	 * band's name contains "G", "102" or "101", and zeroes the pulse labels. Unchecking selects
	 * manual mode only if no pulse value was recorded. Both paths then store the state and send
	 * the pulse switch command.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		LogUtil.e("isChecked:" + isChecked);
		if (isChecked) {
			envShare.setPulseStatus(true);
			if (!envShare.getBleConnectedName().contains("G") && !envShare.getBleConnectedName().contains("102") && !envShare.getBleConnectedName().contains("101")) {
				ProtocolUtils.getInstance().setHeartRateMode(Constants.HEARTRATE_MODE_AUTOMATIC);
			}
			maxPulse = 0;
			minPulse = 0;
			avgPulse = 0;
			maxHeartRateTV.setText(maxPulse + "");
			minHeartRateTV.setText(minPulse + "");
			averageHeartRateTV.setText(avgPulse + "");
			instantHeartRateTV.setText("0");
			isPulseFirst = true;
		}else {
			if(maxPulse == 0&&minPulse == 0&&avgPulse == 0) {
				ProtocolUtils.getInstance().setHeartRateMode(Constants.HEARTRATE_MODE_MANUAL);
			}
			isPulseFirst = false;
		}
		envShare.setPulseStatus(isChecked);
		BLEHandler.get().sendCMD(BleCmd.get().getPulseSwitch(isChecked));
	}

	/**
	 * 显示心率测量提示框
	 * @param text 提示内容
	 */
	private void showTestHeartRateTipDialog(String text) {
		// The dialog is built once and reused, with only its text changed on each call.
		if(null == testHeartRateTipDialog){
			testHeartRateTipDialog = new TestHeartRateTipDialog(getActivity());
		}
		testHeartRateTipDialog.SetIntroduction(text);
		testHeartRateTipDialog.show();
	}

	/**
	 * Returns whether pulse detection is switched on in the UI.
	 */
	public boolean showCloseActivityTipDialog() {
		boolean pulseStatus = checkbox.isChecked();
		return pulseStatus;
	}

	/**
	 * Takes year and month from the first two dash-separated parts: a date such as year-03-05
	 * redraws month 2 (0-based). With fewer than two parts a value stays -1 and the chart is not
	 * redrawn, and a non-numeric part throws NumberFormatException.
	 */
	@Override
	public void onGetSportDataSucceed(String date) {
		String[] split = date.split("-");

		int year = -1;
		int month = -1;
		for(int i = 0;i < split.length;i++){
			String s = split[i];
			if(i == 0){
				year = Integer.valueOf(s);
			}else if(i == 1){
				month = Integer.valueOf(s);
			}
		}
		if(year != -1&&month != -1){
			LineData sportData = getSportLineData(year, month-1);
			sportLineChart.setData(sportData);
			sportLineChart.invalidate();
		}
	}

	@Override
	public void onGetSportDataFail(String failStr) {
	}

	@Override
	public void onUploadPulseDataSucceed() {

	}

	@Override
	public void onUploadPulseDataFail(String failStr) {

	}

	@Override
	public void onGetPulseDataSucceed() {

	}

	@Override
	public void onGetPulseDataFail(String failStr) {

	}

	/**
	 * The adapter reads sportRankingList directly, so a redraw is enough to show the results.
	 */
	@Override
	public void onGetSportRankingSucceed() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the failure text on to requestFail.
	 */
	@Override
	public void onGetSportRankingFail(String failStr) {
		requestFail(failStr);
	}

	/**
	 * Adds the band's live step count to the stored baseline: 3000 + 250 shows 3250. runOnUiThread
	 * moves the label update onto the main thread, whichever thread the decoder calls this from.
	 */
	@Override
	public void realTimeShow(int time, int steps) {
		LogUtil.e("steps:"+steps);
		sportSteps = this.todayBreakfootstep+steps;

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				/** 消耗能量 根据步数别计算 */
				float mileage = SportUtil.get().calcDistance(60, sportSteps);
				showSport(sportSteps, mileage);
			}
		});
	}

	/**
	 * Pads a value below 10 with a leading zero: 7 gives "07", 12 gives "12".
	 */
	private String formatTime(int time) {
		StringBuilder timeBuilder = new StringBuilder();
		if (time < 10) {
			timeBuilder.append("0");
		}
		timeBuilder.append(time);
		return timeBuilder.toString();
	}

	/**
	 * Rebuilds the heart-rate chart's x labels from each map's "time" value, in list order.
	 */
	private void setHeartRateLineChartXValueList(List<Map<String, String>> pulseList) {
		xValueList.clear();
		for (int i = 0; i < pulseList.size(); i++) {
			xValueList.add(pulseList.get(i).get("time"));
			LogUtil.e("pulseList.get(i).get(\"time\")" + pulseList.get(i).get("time"));
		}
		LogUtil.e("xValueList.size():" + xValueList.size());
	}

/**
 * 蓝牙回调
 */
private BLEAction bleAction = new BLEAction() {
	// Forwards every received packet to bleDecode, which dispatches it to this fragment's listener
	// methods.
	@Override
	public void receiveCMD(byte[] data) {
		bleDecode.decode(data);
	}
};

/**
 * Shows one grid cell per sportRankingList item, reusing each cell's view holder through its tag
 * when a view is recycled.
 */
private BaseAdapter mAdapter = new BaseAdapter() {

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sport_ranking_gridview_item, null);
			viewHolder.realTimeRankingTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_real_time_ranking);
			viewHolder.regionalTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_regional);
			viewHolder.totalTv = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_total);
			viewHolder.yesterdayRankingTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_yesterday_ranking);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Ranking numbers are shown with the fixed suffix text, and the yesterday value is shown
		// after its own label text.
		SportRankingItem item = sportRankingList.get(position);
		viewHolder.regionalTV.setText(item.getRegional());
		viewHolder.realTimeRankingTV.setText(item.getTodayRanking()+"名");
		viewHolder.yesterdayRankingTV.setText("昨日排行："+item.getYesterdayRanking()+"名");
		viewHolder.totalTv.setText(item.getTotalnum()+"名");
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return sportRankingList.size();
	}

	class ViewHolder {
		TextView regionalTV,realTimeRankingTV,yesterdayRankingTV,totalTv;
	}
};


	/**
	 * Called by the sleep presenter with deep and light sleep minutes.
	 */
	@Override
	public void onGetSleepDataSucceed(int deepTime, int lightTime) {
		//refresh view
		refreshSleepView(deepTime,lightTime);
	}

	@Override
	public void onGetSleepDataFail(String failStr) {
	}

	/**
	 * Redraws the interval chart and writes the deep, light, awake and total labels as HH:MM
	 * strings built by getTime.
	 */
	private void refreshSleepView(int dTime, int lTime) {
		sleepChartView.invalidate();
		deepSleepTV.setText(getDeepSleepTime(dTime)); // 深度睡眠时间
		shallowSleepTV.setText(getLightSleepTime(lTime)); // 浅度睡眠时间
		awakeTV.setText(getSoberTime(dTime,lTime)); // 醒来时间
		timeLengthTV.setText(getTotalTime(dTime, lTime)); // 总睡眠时间
	}

	private String getDeepSleepTime(int deepTime) {
		LogUtil.e("deepSleepTime:"+deepTime);
		return getTime(deepTime);
	}

	private String getLightSleepTime(int lTime) {
		LogUtil.e("lightSleepTime:"+lTime);
		return getTime(lTime);
	}

	private String getTotalTime(int dTime, int lTime) {
		return getTime(dTime + lTime);
	}

	/**
	 * Awake time is the rest of a 1440-minute day: deep 120 and light 300 leave 1020, shown as
	 * "17:00".
	 */
	private String getSoberTime(int dTime, int lTime) {
		return getTime(1440 - dTime - lTime);
	}

	/**
	 * Zero-pads hours and minutes to two digits: 65 gives "01:05", 600 gives "10:00".
	 */
	private String getTime(int time) {
		StringBuilder sb = new StringBuilder();
		int hour = time / 60;
		if (hour >= 0 && hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(":");

		int minute = time % 60;
		if (minute >= 0 && minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		return sb.toString();
	}

	/**
	 * Used when the sleep fetch fails or returns a code other than 4.
	 */
	private void clearSleepLabels() {
		timeLengthTV.setText("0");
		deepSleepTV.setText("0");
		shallowSleepTV.setText("0");
		awakeTV.setText("0");
	}

	/**
	 * Used when the heart-rate fetch fails or returns a code other than 6.
	 */
	private void clearHeartRateLabels() {
		instantHeartRateTV.setText("0");
		averageHeartRateTV.setText("0");
		maxHeartRateTV.setText("0");
		minHeartRateTV.setText("0");
	}

	/**
	 * Posts a getSleep request for the date and writes the answer into the sleep labels. The date
	 * parts go into "data" unchanged, so callers pass them already padded.
	 */
	private void getSleepDateFromService(final String year, final String month, final String day) {
		final String token = envShare.getToken();
		StringRequest getSleepRequest = new StringRequest(Request.Method.POST, requestUrlString, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				GetSleepBean getSleepBean = gson.fromJson(response, GetSleepBean.class);
				int resultCode = Integer.parseInt(getSleepBean.getResult_code());
				// Only result code 4 fills the labels, and any other code resets them to zero. A
				// non-numeric code throws NumberFormatException.
				switch (resultCode) {
					case 4:
						String sum, deep, light, time;
						GetSleepBean.SleepBean sleepBean = getSleepBean.getSleep();
						sum = sleepBean.getLongTime();
						// Hours are not padded but minutes are: 425 minutes shows "7:05", unlike
						// getTime's "07:05".
						int sumt = Integer.parseInt(sum);
						int sumh = sumt / 60;
						int suml = sumt % 60;
						if (suml < 10) {
							timeLengthTV.setText(new StringBuilder(String.valueOf(sumh)).append(":").append("0").append(suml).toString());
						} else {
							timeLengthTV.setText(new StringBuilder(String.valueOf(sumh)).append(":").append(suml).toString());
						}
						deep = sleepBean.getDeepSleepTime();
						int deept = Integer.parseInt(deep);
						int deeph = deept / 60;
						int deepl = deept % 60;
						if (deepl < 10) {

							deepSleepTV.setText(new StringBuilder(String.valueOf(deeph)).append(":").append("0").append(deepl).toString());
						} else {
							deepSleepTV.setText(new StringBuilder(String.valueOf(deeph)).append(":").append(deepl).toString());
						}
						light = sleepBean.getLightSleepTime();
						int lightt = Integer.parseInt(light);
						int lighth = lightt / 60;
						int lightl = lightt % 60;
						if (lightl < 10) {
							shallowSleepTV.setText(new StringBuilder(String.valueOf(lighth)).append(":").append("0").append(lightl).toString());
						} else {
							shallowSleepTV.setText(new StringBuilder(String.valueOf(lighth)).append(":").append(lightl).toString());
						}
						// The awake label takes the server's "time" text as it is and keeps its
						// current text when that field is absent.
						time = sleepBean.getTime();
						if (time != null) {
							awakeTV.setText(time);
						}
						break;
					default:
						clearSleepLabels();
						break;
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				clearSleepLabels();
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("action", "getSleep");
				map.put("data", new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString());
				return map;
			}
		};
		getSleepRequest.setTag("getsleepcancle");
		//把请求加入请求队列.
		MyApplication.getQueue().add(getSleepRequest);
	}

	/**
	 * Posts a getRate request for the date and writes the server's rates into the heart-rate
	 * labels; like the sleep fetch, it sends the date parts unchanged.
	 */
	private void getHeartRateFromService(final String year, final String month, final String day) {
		final String token = envShare.getToken();
		StringRequest getHeartRateRequest = new StringRequest(Request.Method.POST, requestUrlString, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				GetHeartRateBean getHeartRateBean = gson.fromJson(response, GetHeartRateBean.class);
				int resultCode = Integer.parseInt(getHeartRateBean.getResult_code());
				// Only result code 6 fills the labels, and any other code resets them to zero. Each
				// value is set only when present, so
				// missing fields keep their previous text, and the instant label shows the silent
				// rate.
				switch (resultCode) {
					case 6:
						String silentHeartStr, averageHeartStr, maxHeartStr, minHeartStr;
						GetHeartRateBean.RateBean getRateBean = getHeartRateBean.getRate();
						silentHeartStr = getRateBean.getSilentRate();
						if (silentHeartStr != null) {
							instantHeartRateTV.setText(silentHeartStr);
						}
						averageHeartStr = getRateBean.getAverRate();
						if (averageHeartStr != null) {
							averageHeartRateTV.setText(averageHeartStr);
						}
						maxHeartStr = getRateBean.getMaxRate();
						if (maxHeartStr != null) {
							maxHeartRateTV.setText(maxHeartStr);
						}
						minHeartStr = getRateBean.getMinRate();
						if (minHeartStr != null) {
							minHeartRateTV.setText(minHeartStr);
						}
						break;
					default:
						clearHeartRateLabels();
						break;
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				clearHeartRateLabels();
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("action", "getRate");
				map.put("data", new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString());
				return map;
			}
		};
		getHeartRateRequest.setTag("getheartratecancle");
		//把请求加入请求队列.
		MyApplication.getQueue().add(getHeartRateRequest);
	}
}
