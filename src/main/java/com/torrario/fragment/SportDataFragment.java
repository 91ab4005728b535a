/*
 * Shows one day of wearable data: steps, distance and calories; a month-long step line chart; a
 * sleep breakdown; heart-rate figures with a chart; and a grid of sport rankings. At start it
 * reads local DAOs and shared preferences, then asks two presenters for remote data. The
 * presenters fill the lists this fragment hands them and report back through the view-interface
 * callbacks, which redraw the charts and labels. Raw BLE bytes flow from BLEHandler through
 * bleAction into BleDecode, which calls the real-time step and pulse listener methods. A checkbox
 * turns the device's pulse measurement on and off; turning it off uploads the tracked max, min and
 * average.
 */
package com.torrario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import com.torrario.R;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.calendar.DateUtils;
import com.torrario.dialog.TestHeartRateTipDialog;
import com.torrario.entity.SleepDataBean;
import com.torrario.entity.SportRankingItem;
import com.torrario.fragment.base.MyFragment;
import com.torrario.global.Constants;
import com.torrario.mvp.presenter.SleepDataPresenter;
import com.torrario.mvp.presenter.SportDataPresenter;
import com.torrario.mvp.view.IGetSleepDataView;
import com.torrario.mvp.view.ISportDataView;
import com.torrario.mvp.view.ISportTargetView;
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
import com.jaldano.getfit.database.PulseDao;
import com.jaldano.getfit.database.SleepDao;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.SleepItem;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.PulseShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.library.utils.LogUtil;

public class SportDataFragment extends MyFragment implements IBleRealTimeListener, IBlePulseListener, IBleSyncPulseListener, IBlePulseStatusListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener, ISportDataView,IGetSleepDataView,ISportTargetView {
	/**
	 * Ranking rows shown by mAdapter; initData seeds four empty items so the grid has four cells
	 * before getSportRanking fills the list and onGetSportRankingSucceed re-renders it.
	 */
	private List<SportRankingItem> sportRankingList = new ArrayList<SportRankingItem>();
	private TextView consumptionTV;
	private TextView timeLengthTV;
	private TextView deepSleepTV;
	private TextView shallowSleepTV;
	private TextView awakeTV;
	private TextView averageHeartRateTV;
	private TextView instantHeartRateTV;
	private TextView maxHeartRateTV;
	private TextView minHeartRateTV;
	// 各数据区域是否展开
	private boolean isSportRankingGridviewShow = true;
	private boolean isStepsDataLayoutShow = true;
	private boolean isSleepDataLayoutShow = true;
	private boolean isHeartRateDataLayoutShow = true;

	private MyGridView sportRankingGridview;
	private TextView stepsTV;
	private TextView distanceTV;
	private LineChart heartRateLineChart;
	private LineChart sportLineChart;
	private BarChart sleepBarChart;
	private LinearLayout stepsDataLayout;
	private LinearLayout sleepDataLayout;
	private LinearLayout heartRateDataLayout;
	private EnvShare envShare;
	private SportDao sportDao;
	/**
	 * One month of Sport records for the step line chart. getSportLineData matches them by day of
	 * month only, so the list must hold a single month's records.
	 */
	private List<Sport> sportList = new ArrayList<Sport>();
	private TestHeartRateTipDialog testHeartRateTipDialog;// 测试心率提示语
	/**
	 * Running heart-rate statistics for the current measurement, updated by setPulse and zeroed
	 * when a new measurement is switched on.
	 */
	private int maxPulse;
	private int minPulse;
	private int avgPulse;
	/**
	 * When true, the next pulse sample becomes max, min and average all at once.
	 */
	private boolean isPulseFirst = true;
	
	private SportDataPresenter presenter;
	/**
	 * Pulse history lists keyed by "time" and "value". They are handed to the presenter for
	 * filling and then read by setData for the three chart lines.
	 */
	private List<Map<String, String>> maxPulseList = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> minPulseList = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> averagePulseList = new ArrayList<Map<String,String>>(); 
	private SleepDataPresenter sleepDataPresenter;
	/**
	 * Largest pulse value seen by getYVal. It only grows, and setData compares it with the chart's
	 * Y maximum to choose between a refresh and a full rebuild.
	 */
	private float yValueMax; // 心率值最大值
	private CheckBox checkbox;
	private LinearLayout sportRankingLL;
	private LinearLayout stepsLL;
	private LinearLayout sleepLL;
	private LinearLayout heartRateLL;
	
	private ImageView sportRankingArrowIV;
	private ImageView stepsArrowIV;
	private ImageView sleepArrowIV;
	private ImageView heartRateArrowIV;
	/**
	 * Step and mileage baseline set by initSportDataAndView; realTimeShow adds live step counts to
	 * the step baseline.
	 */
	private int todayBreakfootstep;
	private float todayBreakmileage;
	private TextView setSportTargetTV;// 运动目标
	private IntervalChartView sleepChartView; //睡眠数据分时图
	private List<SleepDataBean> sleepDataList; // 睡眠分期数组
	private LinearLayout sleepIntervalChartLL;

	/**
	 * tYear/tMonth/tDay hold today's date; year/month/day hold the date on view. Both use 1-based
	 * months, as Calendar.MONTH + 1.
	 */
	private int tYear;
	private int tMonth;
	private int tDay;
	private int year;
	private int month;
	private int day;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sport_data);
		init();
	}
	
	@Override
	public void onDestroy() {
		// Turn off pulse measurement on the device before unregistering, so no measurement keeps
		// running after the fragment is gone.
		BLEHandler.get().sendCMD(BleCmd.get().getPulseSwitch(false));
		BLEHandler.get().unregisterCallback(bleAction);
		super.onDestroy();
	}
	
	/**
	 * Views are bound before listeners are attached and data is loaded, because both of those
	 * steps dereference the view fields.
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
		
		setSportTargetTV = (TextView) findViewById(R.id.set_sport_target);
		// Adds the underline flag to the text paint so the target label reads as a link.
		setSportTargetTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		sleepIntervalChartLL = (LinearLayout) findViewById(R.id.sleep_data_interval_chart_ll);
	}
	
	private void setListener() {
		sportRankingLL.setOnClickListener(this);
		stepsLL.setOnClickListener(this);
		sleepLL.setOnClickListener(this);
		heartRateLL.setOnClickListener(this);
		
		checkbox.setOnCheckedChangeListener(this);
		// Checks connection on touch release. Returning true consumes ACTION_UP, so the checkbox
		// never toggles and no pulse command is sent while no device is connected.
		checkbox.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					
					break;
				case MotionEvent.ACTION_UP:
					// 未连接设备时拦截点击并提示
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
		setSportTargetTV.setOnClickListener(this);
	}

	/**
	 * envShare is created here, and the checkbox touch listener reads it when touched, so touches
	 * only work after this runs.
	 */
	private void initData() {
		envShare = new EnvShare(getActivity());
		for (int i = 0; i < 4; i++) {
			SportRankingItem sportRankingItem = new SportRankingItem();
			sportRankingList.add(sportRankingItem);
		}
		sportRankingGridview.setAdapter(mAdapter);
		
		// Registers the BLE callback and points every decoder listener at this fragment. From here
		// on, incoming device bytes reach realTimeShow, pulseShow, pulseStatu and syncPulse.
		BLEHandler.get().registerCallback(bleAction);
		bleDecode.setRealTimeListener(this);
		bleDecode.setSyncPulseListener(this);
		bleDecode.setPulseStatusListener(this);
		bleDecode.setPulseListener(this);
		
		Calendar calendar = Calendar.getInstance();
		tYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added to store a 1-based month.
		tMonth = calendar.get(Calendar.MONTH)+1;
		tDay = calendar.get(Calendar.DAY_OF_MONTH);
		year = tYear;
		month = tMonth;
		day = tDay;
		sportDao = new SportDao(getActivity());
		// Today's stored step total from the database; showSport with isTrue shows it because the
		// viewed date still equals today.
		int steps = sportDao.getDayStep(year, month, day);
		showSport(0, steps, true);
		PulseShare pulseShare = new PulseShare(getActivity());
		long time = pulseShare.transLongValue(year, month, day);
		// Stored pulse statistics are reused only when their saved date equals today; otherwise
		// max, min and average stay at 0.
		if (time == pulseShare.getPulseDate()) {
			maxPulse = pulseShare.getPulseMax();
			minPulse = pulseShare.getPulseMin();
			avgPulse = pulseShare.getPulseAvg();
		} 
		refreshPulseView(0);
		
		initLineChart(sportLineChart);
		initHeartRateLineChart(heartRateLineChart);
		setData(maxPulseList,minPulseList,averagePulseList);
		LogUtil.e("year:"+year);
		LogUtil.e("month:"+month);

		// The chart method takes a 0-based month, so the 1-based field is reduced by one.
		LineData lineData = getSportLineData(year, month-1);
		sportLineChart.setData(lineData);
		sportLineChart.invalidate();
		
		// Builds 15 bars of equal height; the third argument of showChart is used as the
		// background colour.
		BarData barData = getBarData(15, 300f);
		int sleepChatBgClolor = Color.rgb(44, 4, 847);
		showChart(sleepBarChart, barData, sleepChatBgClolor);
		
		initCheckbox();
		
		String mac = envShare.getBleConnectedAddr();
		presenter = new SportDataPresenter(getActivity());
		// These calls run asynchronously. Results arrive in onGetSportDataSucceed and
		// onGetPulseDataSucceed after the presenter has filled sportList and the pulse lists.
		presenter.getSportData(sportList,mac,DateUtil.getDate(year, month, day), this);
		presenter.getPulseData(mac,DateUtil.getDate(year, month, day),maxPulseList,minPulseList,averagePulseList, this);
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date()); 
		presenter.getSportRanking(date, sportRankingList, this);
		
		sleepDataList = new ArrayList<SleepDataBean>();
		// The interval chart view draws from sleepDataList, which getSleepData fills.
		// refreshSleepView then invalidates it to redraw.
		sleepChartView = new IntervalChartView(getActivity(), sleepDataList);
		sleepChartView.setBackgroundColor(Color.rgb(122, 175, 247));
		sleepIntervalChartLL.addView(sleepChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		sleepDataPresenter = new SleepDataPresenter(getActivity());
		sleepDataPresenter.getSleepData(date,sleepDataList, this);
		// Sleep labels start at "0" until the sleep request succeeds.
		timeLengthTV.setText("0");
		deepSleepTV.setText("0");
		shallowSleepTV.setText("0");
		awakeTV.setText("0");
		
		// Shows the locally stored target first; getSportTarget then calls back
		// getSportTargetSucceed, which reads the database again.
		refreshSportTargetView(); // 先显示数据库数据
		presenter.getSportTarget(this);
	}
	
	/**
	 * 显示步数和里程，并记录今日已断开前的步数和里程
	 */
	public void initSportDataAndView(int breakfootstep, float breakmileage, String steps, String mileage) {
		stepsTV.setText(steps);
		distanceTV.setText(mileage);
		this.todayBreakfootstep = breakfootstep;
		this.todayBreakmileage = breakmileage;
	}

	private void initCheckbox() {
		EnvShare envShare = new EnvShare(getActivity());
		// An address is treated as a MAC only if it contains ':'. A null or colon-free value
		// counts as not connected.
		String address = envShare.getBleConnectedAddr();

		boolean isConnect = false;
		if (null != address && address.contains(":")) {
			isConnect = BLEHandler.get().isConnect(address);
		}
		if (isConnect) {
			// Restores the saved pulse switch state only when the device is connected; otherwise
			// the box is cleared.
			checkbox.setChecked(envShare.getPulseStatu());
		} else {
			checkbox.setChecked(false);
		}
	}
	
	/**
	 * Field initializers run before onCreate, so bleDecode and bleAction already exist when
	 * initData registers them.
	 */
	private BleDecode bleDecode = new BleDecode();
	private BLEAction bleAction = new BLEAction() {
		@Override
		public void receiveCMD(byte[] value) {
			// Every BLE notification is handed to the decoder, which dispatches to the listeners
			// set in initData.
			bleDecode.decode(value);
		}
	};
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public int getCount() {
			return sportRankingList.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder vh = null;
			// Inflates a row and caches its four TextViews in a ViewHolder on the view tag.
			// Recycled views skip the findViewById calls.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.sport_ranking_gridview_item, null);
				vh.realTimeRankingTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_real_time_ranking);
				vh.regionalTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_regional);
				vh.totalTv = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_total);
				vh.yesterdayRankingTV = (TextView) convertView.findViewById(R.id.sport_ranking_gridview_item_yesterday_ranking);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			SportRankingItem sportRankingItem = sportRankingList.get(position);
			vh.regionalTV.setText(sportRankingItem.getRegional());
			vh.realTimeRankingTV.setText(sportRankingItem.getTodayRanking()+"名");
			vh.yesterdayRankingTV.setText("昨日排行："+sportRankingItem.getYesterdayRanking()+"名");
			vh.totalTv.setText(sportRankingItem.getTotalnum()+"名");
			return convertView;
		}
		
		class ViewHolder{
			TextView realTimeRankingTV;
			TextView regionalTV;
			TextView yesterdayRankingTV;
			TextView totalTv;
			
		}
	};
	
	/**
	 * Reloads sport records, ranking, pulse history and sleep data for a date string. Each reply
	 * arrives later through its own success or fail callback.
	 */
	public void checkRecordByDate(String date) {
		LogUtil.e("date:"+date);
		presenter.getSportData(sportList,envShare.getBleConnectedAddr(),date, this);
		presenter.getSportRanking(date, sportRankingList, this);
		String mac = envShare.getBleConnectedAddr();
		presenter.getPulseData(mac,date,maxPulseList,minPulseList,averagePulseList, this);
		sleepDataPresenter.getSleepData(date,sleepDataList, this);
	}
	
	// 刷新心率数值显示
	private void refreshPulseView(int pulse) {
		// The instant value comes from the argument; the other three come from the running
		// statistics fields.
		maxHeartRateTV.setText(""+maxPulse);
		averageHeartRateTV.setText(""+avgPulse);
		minHeartRateTV.setText(""+minPulse);
		instantHeartRateTV.setText(""+pulse);
 
	}

	/**
	 * The count argument is not a count: it is applied as the chart background colour. Both Y axes
	 * and the legend are hidden.
	 */
	private void showChart(BarChart barChart, BarData barData, int count) {
		barChart.setDrawBorders(false); // 纵向边框

		// 设置描述文字
		barChart.setDescription("这是柱状图数据");
		barChart.setNoDataTextDescription("你需要为图表提供数据");

		barChart.setGridBackgroundColor(Color.rgb(72, 80, 158));

		XAxis xAxis = barChart.getXAxis();
		xAxis.setGridColor(getResources().getColor(android.R.color.transparent));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置显示在底部
		xAxis.setTextColor(Color.WHITE);
		
		 YAxis rightYAxis = barChart.getAxisRight();
		 rightYAxis.setEnabled(false);
		
		 // 左侧的y值
		 YAxis leftYAxis = barChart.getAxisLeft();
		 leftYAxis.setEnabled(false);
		 
		 barChart.setDrawValuesForWholeStack(false); //如果启用，则所有值都绘制在堆栈上。关闭选定的值功能。(例如平均值)
		
		 // 启用/禁用拖动和缩放手势
		 barChart.setTouchEnabled(true);
		
		barChart.setScaleEnabled(true);
		barChart.setDragEnabled(true);
		// 如果设置为true,则允许每个轴单独进行某一轴的缩放。
		barChart.setPinchZoom(false);
		
		barChart.setBackgroundColor(count);//设置柱状图背景色
		
		 //设置数据
		 barChart.setData(barData);
		// 设置图例
		Legend mLegend = barChart.getLegend();
		mLegend.setEnabled(false); // 隐藏图例
		// 设置形状
		 mLegend.setForm(Legend.LegendForm.CIRCLE);
		// 字体
		 mLegend.setFormSize(6f);
		// 颜色
		 mLegend.setTextColor(Color.BLACK);
		barChart.animateX(2000);
	}

	// 初始化包含数值的柱状图
	private BarData getBarData(int count, float range) {

		//绘制点的颜色
		int[] col = new int[count];
		ArrayList<String> xValues = new ArrayList<String>();

		// Each bar gets the label prefix plus its index. Every branch of the switch assigns the
		// same colour.
		for (int i = 0; i < count; i++) {

			xValues.add("呵呵" + i);

			switch (i % 8) {
			case 0:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 1:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 2:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 3:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 4:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 5:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 6:
				col[i] = Color.rgb(119, 126, 200);
				break;
			case 7:
				col[i] = Color.rgb(119, 126, 200);
				break;
			default:
				col[i] = Color.rgb(119, 126, 200);
				break;
			}

		}
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		for (int i = 0; i < count; i++) {
			// Every bar gets a height of 1000, whatever the range argument is.
			float range1 = 1000f;
			yValues.add(new BarEntry(range1, i));
		}
		 BarDataSet mBarDataSet = new BarDataSet(yValues, "BarChart");
		mBarDataSet.setColors(col);

		ArrayList<BarDataSet> mBarDataSets = new ArrayList<BarDataSet>();
		mBarDataSets.add(mBarDataSet);
		BarData mBarData = new BarData(xValues, mBarDataSets);
		mBarData.setDrawValues(false); // 设置是否显示数据点的值 隐藏数字
		return mBarData;
	}
	
	// 初始化运动数据的曲线
	private void initLineChart(LineChart mLineChart) {
		// Only horizontal scaling and dragging are allowed, and both Y axes and the legend are
		// hidden, so the chart shows only the line and day labels.
		mLineChart.setDescription(""); // 设置描述文字
		mLineChart.setNoDataTextDescription("没有数据"); // 没有数据显示的文字
		mLineChart.setDrawGridBackground(false); // 是否显示表格颜色
		mLineChart.setScaleEnabled(false); // 是否可以缩放
		mLineChart.setScaleXEnabled(true);
		mLineChart.setDragEnabled(true); // 是否可以拖动
		mLineChart.setPinchZoom(false);
		int lineChatBgClolor = Color.rgb(122, 175, 247);
		mLineChart.setBackgroundColor(lineChatBgClolor);

		// 自定义一个MarkerView
				new MyMarkerView(getActivity(), R.layout.custom_marker_view);
				mLineChart.setHighlightEnabled(false);
				// 图标下方的默认图例
				Legend mLegend = mLineChart.getLegend();
				mLegend.setEnabled(false); // 隐藏图例

				YAxis rightYAxis = mLineChart.getAxisRight();
				rightYAxis.setEnabled(false);

				// 左侧的y值

				YAxis leftYAxis = mLineChart.getAxisLeft();
				leftYAxis.setEnabled(false);

				XAxis xAxis = mLineChart.getXAxis();
				xAxis.setGridColor(getResources().getColor(android.R.color.transparent));
				xAxis.setAxisLineColor(Color.rgb(255, 255, 255));
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置显示在底部
				 xAxis.setSpaceBetweenLabels(1); // 设置不隔断

				xAxis.setTextColor(Color.rgb(255, 255, 255));

				YAxis yAxis = mLineChart.getAxisLeft();
				yAxis.setAxisLineColor(Color.rgb(255, 255, 255));
				yAxis.setTextColor(Color.rgb(255, 255, 255));

				mLineChart.animateX(1000); // 立即执行的动画,x轴
	}
	
	// 初始化心率曲线
	private void initHeartRateLineChart(LineChart mLineChart) {

		// Same styling as the step chart, except the left Y axis and the legend stay visible for
		// the three pulse lines.
		mLineChart.setDescription(""); // 设置描述文字
		mLineChart.setDrawGridBackground(false); // 是否显示表格颜色

		mLineChart.setTouchEnabled(true); // 设置是否可以触摸

		mLineChart.setScaleEnabled(false); // 是否可以缩放
		mLineChart.setScaleXEnabled(true);

		mLineChart.setDragEnabled(true); // 是否可以拖动
		mLineChart.setPinchZoom(false); // 是否可以双指缩放

		int heartRateBgClolor = Color.rgb(122, 175, 247);
		mLineChart.setBackgroundColor(heartRateBgClolor);
		mLineChart.setHighlightEnabled(false);
				mLineChart.getAxisRight().setEnabled(false);

				XAxis xAxis = mLineChart.getXAxis();
				xAxis.setGridColor(getResources().getColor(android.R.color.transparent));
				xAxis.setAxisLineColor(Color.rgb(255, 255, 255));
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置显示在底部

				xAxis.setTextColor(Color.rgb(255, 255, 255));

				YAxis yAxis = mLineChart.getAxisLeft();
				yAxis.setAxisLineColor(Color.rgb(255, 255, 255));
				yAxis.setTextColor(Color.rgb(255, 255, 255));
		mLineChart.animateX(1000); // 立即执行的动画,x轴
	}
	
	// 设置运动一个月的折线图数据，month从0开始
	private LineData getSportLineData(int year, int month) {
		LogUtil.e("month:"+month);
		// X labels run "1" to the month's day count; entry x index i-1 lines up with label i.
		int mMonthDays = DateUtils.getMonthDays(year, month);
		ArrayList<String> xValues = new ArrayList<String>();
		int todayDay = getTodayDay();
		int currentMonth = getCurrentMonth();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 1; i <= mMonthDays; i++) {
			xValues.add(i+"");
		}
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		LogUtil.e("month:"+month);
		LogUtil.e("currentMonth:"+currentMonth);
		LogUtil.e("todayDay:"+todayDay);
		
		// 循环这个月
		for (int i = 1; i <= mMonthDays; i++) {
			float value = -1;
			//循环数据库--sportList
			for (int j = 0; j < sportList.size(); j++) {
				Sport sport = sportList.get(j);
				int day = sport.getDay();
				if (day == i) {
					value = sport.getSteps();
					yValues.add(new Entry(value, i-1));
					break;
				}
			}
			if (value == -1) {
				// 没有数据时，当前月之前的月份补0
				if (year < currentYear || (year == currentYear && month < currentMonth)) {
					yValues.add(new Entry(0, i-1));
				} else  if (year == currentYear && month == currentMonth) { // 如果是当前月
					if (i <= todayDay) {
						//如果是今天之前
						yValues.add(new Entry(0, i-1));
					}
				}
			}
		}
		
		// 每一个LineDataSet代表一条线
		LineDataSet mLineDataSet = new LineDataSet(yValues, "折线图");
		mLineDataSet.setLineWidth(1f); // 线宽
		mLineDataSet.setColor(Color.WHITE); // 显示颜色
		mLineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		ArrayList<LineDataSet> mLineDataSets = new ArrayList<LineDataSet>();
		mLineDataSets.add(mLineDataSet);
		LineData lineData = new LineData(xValues, mLineDataSets);
		return lineData;
	}
	
	// 获取当前天数	
	private int getTodayDay() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day;
	}

	/**
	 * 获取当前月，从0开始
	 */
	private int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		return month;
	}
	
	// 当前获取界面的数据
	public void showDateDB(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		onRefresh();
	}

	public void onRefresh() {
		initSportDBdata();
		initSleepDBData();
	}
	
	// 初始化数据
	private void initSportDBdata() {
		SportDao sportDao = new SportDao(getActivity());
		// The month is passed 1-based to the DAO. If the month has no records, sportList and the
		// chart are left as they were.
		List<Sport> sportList1 = sportDao.getDataByMonth(year, month);
		if ((sportList1 != null) && sportList1.size() > 0) {
			sportList.clear();
			sportList.addAll(sportList1);
			if (sportLineChart != null) {
				LineData lineData = getSportLineData(year, month-1);
				sportLineChart.setData(lineData);
				sportLineChart.invalidate();
			}
		}
	}
	
	// 初始化心率界面数据
	private void initPulseView() {
		PulseDao pulseDao = new PulseDao(getActivity());
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH); 
		// The DAO result is not kept, so this only runs the query for today.
		pulseDao.getDayPublse(nowYear, nowMonth, nowDay);
	}
	
	// 初始化睡眠界面数据
	private void initSleepDBData() {
		SleepDao sleepDao = new SleepDao(getActivity());
		// Each Sleep record counts as one 5-minute slot. An empty or null result resets the three
		// stage labels and leaves timeLengthTV unchanged.
		List<Sleep> sleepList = sleepDao.getDateSleep(year, month, day);
		if ((sleepList == null) || sleepList.size() <= 0) {
			deepSleepTV.setText("0");
			shallowSleepTV.setText("0");
			awakeTV.setText("0");
			return;
		}
		int deep = 0;
		int light = 0;
		int wake = 0;
		// sleepDay is the first record and sleepNight the last; with one record both are the same.
		Sleep sleepDay = sleepList.get(0);
		Sleep sleepNight = sleepList.get(0);
		if (sleepList.size() == 1) {
			sleepNight = sleepList.get(0);
		} else {
			sleepNight = sleepList.get(sleepList.size() - 1);
		}
		
		SportUtil.get().tranMinByDayToHouMin(sleepDay.getMinuteByDay() - 5);
		SportUtil.get().tranMinByDayToHouMin(sleepNight.getMinuteByDay());

		// 柱状图数据
		List<SleepItem> listItem = new ArrayList<SleepItem>();
		for (Sleep sleep : sleepList) {
			SleepItem si = null;
			// Type 0 counts as deep, 1 as light, and 2 or any other value as awake.
			if (sleep.getSleepType() == 0) {
				si = new SleepItem(0, 5);
				deep++;
			} else if (sleep.getSleepType() == 1) {
				si = new SleepItem(1, 5);
				light++;
			} else if (sleep.getSleepType() == 2) {
				si = new SleepItem(2, 5);
				wake++;
			} else {
				si = new SleepItem(2, 5);
				wake++;
			}
			listItem.add(si);
		}
		
		int houur = 0;
		int min = 0;
		// Total length is last minute minus first minute plus the final 5-minute slot. Example: 60
		// and 475 give 420 minutes, shown as 7 h 0 min. A single record gives 0 h 5 min.
		if (sleepDay.getMinuteByDay() == sleepNight.getMinuteByDay()) {
			houur = 0;
			min = 5;
		} else {
			houur = (sleepNight.getMinuteByDay() - sleepDay
					.getMinuteByDay() + 5)
					/ 60;
			min = (sleepNight.getMinuteByDay() - sleepDay.getMinuteByDay() + 5) % 60;
		}

		timeLengthTV.setText(getString(R.string.sleep_day_time, houur, min));

		// Stage totals are slot counts times 5 minutes, e.g. 30 deep slots → 150 minutes → 2 h 30
		// min.
		int time = deep * 5;
		houur = time / 60;
		min = time % 60;
		String deepStr = getString(R.string.sleep_day_time, houur, min);
		deepSleepTV.setText(deepStr);

		time = light * 5;
		houur = time / 60;
		min = time % 60;
		String lightStr = getString(R.string.sleep_day_time, houur, min);
		shallowSleepTV.setText(lightStr);

		time = wake * 5;
		houur = time / 60;
		min = time % 60;
		String wakeStr = getString(R.string.sleep_day_time, houur, min);
		awakeTV.setText(wakeStr);
	}
	
	/**
	 * Step total currently shown; realTimeShow rebuilds it from the baseline, and
	 * refreshSportLabel redisplays it.
	 */
	private int sportSteps;
	
	// 刷新运动数据显示
	private void refreshSportLabel() {
		showSport(0, sportSteps, true);
	}
	
	/**
	 * Live-update path used by realTimeShow. It always writes the labels and shows the distance
	 * unformatted, unlike the other overload.
	 */
	private void showSport(int steps, float distance) {
		
		stepsTV.setText(getString(R.string.steps_value, steps));
		distanceTV.setText(distance+"");
		
		int weight = Constants.SportData.DEFAULT_WEIGHT;
		int height = Constants.SportData.DEFAULT_HEIGHT;
		// Calories use default weight and height constants, not the user's profile.
		int kCal = SportUtil.get().calcCalorie(weight, height, steps);
		consumptionTV.setText(kCal+"");
	}
	
	/**
	 * 显示步数、距离和消耗；isTrue为true时只在查看今天时显示
	 */
	private void showSport(int syncPositon, int stepss, boolean isTrue) {
		Sport sport = new Sport();
		sport.setSteps(stepss);
		sport.setMinuteByDay(0);
		// With isTrue set, labels update only when the viewed date is today, so stored totals for
		// another day never overwrite the display.
		if (!isTrue
				|| (year == tYear && month == tMonth && day == tDay)) {
			sportSteps = stepss;
			
			stepsTV.setText(getString(R.string.steps_value, sportSteps));
			
			int stepLen = Constants.SportData.STEP_LENGTH;
			float distance = SportUtil.get().calcDistance(stepLen, stepss);
			
			// Distance is shown with two decimals, e.g. 3.456 → "3.46".
			distanceTV.setText(String.format("%.2f", distance));
			int weight = Constants.SportData.DEFAULT_WEIGHT;
			int height = Constants.SportData.DEFAULT_HEIGHT;
			
			int kCal = SportUtil.get().calcCalorie(weight, height, stepss);
			consumptionTV.setText(kCal+"");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sport_ranking_ll:
			setDataLayoutShowOrHide(isSportRankingGridviewShow, sportRankingGridview, sportRankingArrowIV);
			// The flag is flipped after the call because setDataLayoutShowOrHide reads the state
			// before the toggle.
			isSportRankingGridviewShow = !isSportRankingGridviewShow;
			break;
		case R.id.steps_ll:
			setDataLayoutShowOrHide(isStepsDataLayoutShow, stepsDataLayout, stepsArrowIV); // 切换数据的显示与隐藏
			isStepsDataLayoutShow = !isStepsDataLayoutShow;
			break;
		case R.id.set_sport_target:
			// The label text is updated in onActivityResult when this activity returns data.
			startActivityForResult(new Intent(getActivity(), SetSportTargetActivity.class), SetSportTargetActivity.REQUEST_CODE_SET_SPORT_TARGET);
			break;
		case R.id.sleep_ll:
			setDataLayoutShowOrHide(isSleepDataLayoutShow, sleepDataLayout, sleepArrowIV);
			isSleepDataLayoutShow = !isSleepDataLayoutShow;
			
			break;
		case R.id.heart_rate_ll:
			setDataLayoutShowOrHide(isHeartRateDataLayoutShow, heartRateDataLayout, heartRateArrowIV);
			isHeartRateDataLayoutShow = !isHeartRateDataLayoutShow;
			
			break;
		default:
			break;
		}
	}
	
	private void setDataLayoutShowOrHide(boolean isShow,View view,ImageView imageView){
		// isShow is the state before the click: a shown section is hidden with a pull-down arrow,
		// and a hidden one is shown with a pull-up arrow.
		if (isShow) {
			view.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.icon_pull_down);
		}else {
			view.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.icon_pull_up);
		}
	}

	public void setPulse(int pulse) {
		// The first sample after a reset seeds all three values. Otherwise the 0s set when
		// measurement started would stay as the minimum.
		if (isPulseFirst) {
			maxPulse = pulse;
			minPulse = pulse;
			avgPulse = pulse;
			isPulseFirst = !isPulseFirst;
		}
		
		if(pulse > maxPulse) {
			maxPulse = pulse;
		}
		
		if (pulse < minPulse) {
			minPulse = pulse;
		}
		
		// The average is the midpoint of min and max, not a mean of samples. Example: samples 70,
		// 90, 60 give max 90, min 60, average 75.
		avgPulse = (minPulse+maxPulse)/2;
		refreshPulseView(pulse);
	}

	@Override
	public void syncPulse(Pulse pulse) {

	}

	@Override
	public void pulseShow(final int pulse) {
		LogUtil.e("cur- pulse ->" + pulse);
		// The decoder may call from a non-UI thread; setPulse writes TextViews, so it is posted to
		// the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setPulse(pulse);
			}
		});
		
	}

	@Override
	public void pulseStatu(boolean isOn) {
		LogUtil.e("SportDataFragment_isOn" + isOn);
		if (isOn) {
			// A new measurement starting on the device makes the next sample reseed the
			// statistics.
			isPulseFirst = true;
			LogUtil.e("心率测试开始");
		} else {
			LogUtil.e("心率测试结束");
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		LogUtil.e("isChecked:"+isChecked);
		// Checking zeroes the statistics and labels and shows the start tip. The device command is
		// sent at the end of the method in both cases.
		if (isChecked) { // 为True时才启动检测心率
			showTestHeartRateTipDialog(getString(R.string.start_test_heart_rate_tip));
			maxPulse = 0;
			minPulse = 0;
			avgPulse = 0;
			maxHeartRateTV.setText(maxPulse+"");
			minHeartRateTV.setText(minPulse+"");
			averageHeartRateTV.setText(avgPulse+"");
			instantHeartRateTV.setText("0");
			isPulseFirst = true;
		}else {
			
			
			// All three still 0 means no sample arrived during the measurement, so a no-data tip
			// is shown instead of uploading.
			if (maxPulse==0&&minPulse==0&&avgPulse==0) {
				showTestHeartRateTipDialog(getString(R.string.test_heart_rate_no_data_tip));
			}else{
				try {
					// Builds the upload body with token, MAC, the three statistics and a
					// "yyyy-MM-dd HH:mm:ss" timestamp. The time-of-day string is passed separately
					// so the presenter can add the point to the chart lists.
					JSONObject obj = new JSONObject();
					obj.put("token", envShare.getToken()); // token* 
							obj.put("mac", envShare.getBleConnectedAddr()); // mac地址*
							obj.put("maxPulse", maxPulse); // 最大值*
							obj.put("minPulse", minPulse); // 最小值*
							obj.put("avgPulse", avgPulse); // 平均值*
							Date date = new Date();
							String currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
							obj.put("time", currentTime); //*

							LogUtil.e("currentTime:"+currentTime);

							LogUtil.e("currentTime:"+new SimpleDateFormat("HH:mm:ss").format(date));
							presenter.uploadPulseData(maxPulseList,minPulseList,averagePulseList,maxPulse,minPulse,avgPulse,new SimpleDateFormat("HH:mm:ss").format(date),obj.toString(), this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			isPulseFirst = false;
		}
		// The switch state is saved so initCheckbox can restore it, and the device is told to
		// start or stop measuring.
		envShare.setPulseStatus(isChecked);
		BLEHandler.get().sendCMD(BleCmd.get().getPulseSwitch(isChecked));
	}
	
	private void showTestHeartRateTipDialog(String text) {
		// One dialog instance is created lazily and reused; only its text changes between uses.
		if (testHeartRateTipDialog==null) {
			testHeartRateTipDialog = new TestHeartRateTipDialog(getActivity());
		}
		testHeartRateTipDialog.SetIntroduction(text);
		testHeartRateTipDialog.show();
	}

	public boolean showCloseActivityTipDialog() {
		boolean isChange = false;
		// Returns true after showing a tip when a measurement is running; returns false without
		// showing anything otherwise.
		if (checkbox.isChecked()) {
			showTestHeartRateTipDialog(getString(R.string.close_sport_data_activity_tip));
			isChange = true;
		} 
		return isChange;
	}

	@Override
	public void onGetSportDataSucceed(String date) {
		// 获取运动数据后按年月刷新折线图
		int year = -1;
		int month = -1;
		// Takes year and month from the first two '-'-separated fields. Example: a date whose
		// second field is "07" gives month 7 and redraws the month with 0-based index 6. A
		// non-numeric field throws NumberFormatException.
		String dateStrArray[] = date.split("-");
		for (int i = 0,j=dateStrArray.length;i<j;i++) {
			if (i==0) {
				year = Integer.valueOf(dateStrArray[i]);
			}else if (i==1) {
				month  = Integer.valueOf(dateStrArray[i]);
			}
		}
		
		if (year!=-1&&month!=-1) {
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
		// 根据数据集更新图表
		setData(maxPulseList,minPulseList,averagePulseList);
		
	}
	
	@Override
	public void onUploadPulseDataFail(String failStr) {
		
	}
	
	@Override
	public void onGetPulseDataSucceed() {
		
		setData(maxPulseList,minPulseList,averagePulseList);
		// Shows the current max, min and average with an instant value of 0.
		refreshPulseView(0);
		
	}

	@Override
	public void onGetPulseDataFail(String failStr) {

	}

	private List<String> xValueList = new ArrayList<String>();
	/**
	 * Pads values below 10 with a leading zero, e.g. 7 → "07" and 12 → "12".
	 */
	private String formatTime(int time) {
		StringBuilder timeBuilder = new StringBuilder();
		if (time<10) {
			timeBuilder.append("0");
		}
		timeBuilder.append(time);
		return timeBuilder.toString();
	}
	private void setHeartRateLineChartXValueList(List<Map<String, String>> pulseList) {
		// Cleared and refilled in place, so a LineData already built on this list sees the new
		// labels. X labels come from the max list's "time" entries, so the min and average lists
		// must line up with it by index.
		xValueList.clear();
		//设置x值集合;
		for (int i=0;i<pulseList.size();i++) {
			xValueList.add(pulseList.get(i).get("time"));
			LogUtil.e("pulseList.get(i).get(\"time\")"+pulseList.get(i).get("time"));
		}
		LogUtil.e("xValueList.size():"+xValueList.size());
	}
	
	ArrayList<com.github.mikephil.charting.data.Entry> yVals1 = new ArrayList<com.github.mikephil.charting.data.Entry>();
	ArrayList<com.github.mikephil.charting.data.Entry> yVals2 = new ArrayList<com.github.mikephil.charting.data.Entry>();
	ArrayList<com.github.mikephil.charting.data.Entry> yVals3 = new ArrayList<com.github.mikephil.charting.data.Entry>();
	private void getYVal(List<Map<String, String>> pulseList,ArrayList<com.github.mikephil.charting.data.Entry> yVals) {
		//设置y值集合
		yVals.clear();
		LogUtil.e("pulseList.size():"+pulseList.size());
		for (int i=0;i<pulseList.size();i++) {
			// Each map needs a parseable "value"; a missing key or bad text throws from
			// Float.valueOf.
			float val = Float.valueOf(pulseList.get(i).get("value"));
			LogUtil.e("val:"+val);
			if (val > yValueMax) {
				yValueMax = val;
			}
			yVals.add(new com.github.mikephil.charting.data.Entry(val, i));
		}
	}
	private void setData(List<Map<String, String>> maxPulseList, List<Map<String, String>> minPulseList, List<Map<String, String>> averagePulseList) {
		setHeartRateLineChartXValueList(maxPulseList);
		getYVal(maxPulseList, yVals1);
		LogUtil.e("yVals1.size()"+yVals1.size());
		getYVal(minPulseList, yVals2);
		getYVal(averagePulseList, yVals3);

		// Compares the running maximum with the chart's current Y maximum to decide whether the
		// existing data objects can be kept.
		float yChartMax = heartRateLineChart.getYChartMax();

		if (heartRateLineChart.getData() != null &&
				heartRateLineChart.getData().getDataSetCount() > 0 ) { // 判断是否重新绑定数据
			// The existing data sets were built on these same yVals lists, which getYVal refills
			// in place, so a notify is enough when the new maximum fits the current scale.
			if (yValueMax < yChartMax) { //新的数据小于已绘制的图表,只刷新数据
				LineDataSet set1 = (LineDataSet) heartRateLineChart.getData().getDataSetByIndex(0);
				LineDataSet set2 = (LineDataSet) heartRateLineChart.getData().getDataSetByIndex(1);
				LineDataSet set3 = (LineDataSet) heartRateLineChart.getData().getDataSetByIndex(2);

				heartRateLineChart.notifyDataSetChanged();
				LogUtil.e("=======notifyDataSetChanged=======");
				
			}else { // 重新绘制图表数据
				// Otherwise the chart is cleared and three new sets (max, min, average) are built
				// in this order. The refresh branch relies on that order for indexes 0, 1 and 2.
				heartRateLineChart.clear();
				LogUtil.e("=======setData()=======");
				
				LineDataSet set1 = new LineDataSet(yVals1, "最大值");
				set1.setColor(Color.rgb(73, 82, 156));
				set1.setDrawValues(false); //设置是否在点上显示数据
		        set1.setCircleColor(Color.rgb(73, 82, 156));
				
				LineDataSet set2 = new LineDataSet(yVals2, "最小值");
				set2.setColor(Color.rgb(154, 205, 50));
				set2.setDrawValues(false); //设置是否在点上显示数据
				set2.setCircleColor(Color.rgb(154, 205, 50));
				
				LineDataSet set3 = new LineDataSet(yVals3, "平均值");
				set3.setColor(Color.RED);
				set3.setDrawValues(false); //设置是否在点上显示数据
				set3.setCircleColor(Color.RED);
				
				List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
				
		        dataSets.add(set1); // add the datasets
		        dataSets.add(set2);
		        dataSets.add(set3);
		        // create a data object with the datasets
		        LineData data = new LineData(xValueList, dataSets);
		        data.setValueTextColor(Color.WHITE);
		        data.setValueTextSize(9f);
				// set data
				heartRateLineChart.setData(data);
			}
		}else {
			// No data on the chart yet, as on the first call from initData, so the sets are built
			// from scratch.
			heartRateLineChart.clear();
			LogUtil.e("=======setData()=======");
			
			LineDataSet set1 = new LineDataSet(yVals1, "最大值");
			set1.setColor(Color.rgb(73, 82, 156));
			set1.setDrawValues(false); //设置是否在点上显示数据
			set1.setCircleColor(Color.rgb(73, 82, 156));
			
			LineDataSet set2 = new LineDataSet(yVals2, "最小值");
			set2.setColor(Color.rgb(154, 205, 50));
			set2.setDrawValues(false); //设置是否在点上显示数据
			set2.setCircleColor(Color.rgb(154, 205, 50));
			

			LineDataSet set3 = new LineDataSet(yVals3, "平均值");
			set3.setColor(Color.RED);
			set3.setDrawValues(false);
			set3.setCircleColor(Color.RED);
			
			List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			
	        dataSets.add(set1); // add the datasets
	        dataSets.add(set2);
	        dataSets.add(set3);
	        // create a data object with the datasets
	        LineData data = new LineData(xValueList, dataSets);
	        data.setValueTextColor(Color.WHITE);
	        data.setValueTextSize(9f);
			// set data
			heartRateLineChart.setData(data);
		}
		// Redraws in every branch, after either a notify or a new setData.
		heartRateLineChart.invalidate();
	}
	
	@Override
	public void onGetSleepDataSucceed(int deepSleep,int lightSleep) {
		refreshSleepView(deepSleep,lightSleep);
	}

	@Override
	public void onGetSleepDataFail(String failStr) {
	}
	
	private void refreshSleepView(int deepSleep,int lightSleep) {
		// The interval chart redraws from sleepDataList, which the presenter filled before calling
		// back.
		sleepChartView.invalidate();
		
		deepSleepTV.setText(getDeepSleepTime(deepSleep));
		
		shallowSleepTV.setText(getLightSleepTime(lightSleep));
		
		awakeTV.setText(getSoberTime(deepSleep, lightSleep));
		
		timeLengthTV.setText(getTotalTime(deepSleep, lightSleep));
	}
	
	// 获取深睡时间
	private String getDeepSleepTime(int deepSleepTime) {
		LogUtil.e("deepSleepTime:"+deepSleepTime);
		return getTime(deepSleepTime);
		
	}
	
	// 获取浅睡时间
	private String getLightSleepTime(int lightSleepTime) {
		LogUtil.e("lightSleepTime:"+lightSleepTime);
		return getTime(lightSleepTime);
	}
	
	// 获取总睡眠时长
	private String getTotalTime(int deepSleepTime,int lightSleepTime) {
		return getTime(deepSleepTime+lightSleepTime);
	}
	
	// 获取清醒时间
	private String getSoberTime(int deepSleepTime,int lightSleepTime) {
		// Awake time is the rest of a 24-hour day. Example: deep 120 and light 300 give awake 1020
		// minutes, shown as "17:00", and total 420, shown as "07:00".
		return getTime(24*60-deepSleepTime-lightSleepTime);
	}
	
	// time 单位：分钟
	private String getTime(int time) {
		StringBuilder sb = new StringBuilder();
		// Formats minutes as HH:mm, padding hours and minutes from 0 to 9. Example: 125 → "02:05".
		// Hours of 100 or more print with three digits.
		int hour = time/60;
		if (hour>=0&&hour<10) {
			sb.append("0");
		}
		sb.append(hour).append(":");
		int minute = time%60;
		if (minute>=0&&minute<10) {
			sb.append("0");
		}
		sb.append(minute);
		return sb.toString();
	}

	// 刷新运动目标界面
	private void refreshSportTargetView() {
		UserDao userDao = new UserDao(getActivity());
		// Needs a stored user for the current uid; a null result would throw on getTargetSteps. A
		// target of 0 leaves the label unchanged.
		User user = userDao.getUserByUserId(envShare.getUid()); // 获取数据库中的改动
		int sportTarget = user.getTargetSteps();
		LogUtil.e("sportTarget:"+sportTarget);
		if (sportTarget==0) {
			return;
		}
		setSportTargetTV.setText("每日目标:"+sportTarget+"步");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The label is updated when either the request code matches or the result is OK, and only
		// if the intent carries data.
		if (requestCode==SetSportTargetActivity.REQUEST_CODE_SET_SPORT_TARGET||resultCode== Activity.RESULT_OK) {
			if (data!=null) {
				String sportTarget = data.getStringExtra("sportTarget"); // 运动目标
				setSportTargetTV.setText("每日目标："+sportTarget+"步");
			}
		}
	}

	@Override
	public void setSportTargetSucceed(String sportTarget) {
		
	}

	@Override
	public void setSportTargetFail(String failStr) {
		
	}

	@Override
	public void getSportTargetSucceed(String sportTarget) {
		// Re-reads the target from the database rather than using the string passed in.
		refreshSportTargetView();
	}

	@Override
	public void getSportTargetFail(String failStr) {
		
	}

	@Override
	public void realTimeShow(int breaktime, final int breaksteps) {
		LogUtil.e("steps:"+breaksteps);
		// The live count is added to the baseline. Example: baseline 3000 plus 250 live steps
		// shows 3250. The sum is stored before posting, so the UI runnable reads the latest total.
		sportSteps = todayBreakfootstep + breaksteps;
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				float distance = SportUtil.get().calcDistance(Constants.SportData.STEP_LENGTH, sportSteps);
				showSport(sportSteps, distance);
			}
		});
		
	}

	@Override
	public void onGetSportRankingSucceed() {
		// The presenter has updated the items in sportRankingList, so a notify re-renders the
		// grid.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetSportRankingFail(String failStr) {
		requestFail(failStr);
	}


}
