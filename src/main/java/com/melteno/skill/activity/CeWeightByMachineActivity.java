/*
 * Shows a Bluetooth scale measurement screen: it connects to the scale device passed in the
 * launching intent, shows the body-composition results through an IndicatorAdapter, and uploads
 * them together with an optional note. initDate starts the connection at once, the QNBleCallback
 * methods update the status labels, and onReceivedData sets isMeasure and hands the reading to the
 * adapter. The adapter's result listener then rewires the commit button so that it calls upRecord
 * with the latest reported values. The connect button toggles between connecting and disconnecting
 * by its label text, which the BLE callbacks keep in sync. A TextWatcher caps the note at
 * MAX_COUNT weighted characters.
 */
package com.melteno.skill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNUser;
import com.melteno.skill.adapter.IndicatorAdapter;
import com.melteno.skill.adapter.RecordListAdapter;
import com.melteno.view.ListViewForScrollView;
import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.global.MyApplication;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QNBleCallback on the activity itself, so doConnect passes this instance and every
 * scale event arrives in the callback methods below.
 */
public class CeWeightByMachineActivity extends BaseFragmentActivity
			implements View.OnClickListener, QNBleCallback {

	/**
	 * Limit for the note, counted in calculateLength units, where characters with codes 1 to 126
	 * weigh half; for example 240 letters or 120 Chinese characters each reach it.
	 */
	private static final int MAX_COUNT = 120;

	private ImageButton leftIb;
	private TextView middleTv;
	private TextView dateTv;
	private Button connectBtn;
	private TextView nameTv;
	private TextView macTv;
	private TextView modelTv;
	private TextView statusTv;

	/**
	 * 输入框
	 */
	private EditText mEditText = null;

	/**
	 * 显示剩余可输入字数
	 */
	private TextView mTextView = null;

	private ScrollView sView;

	/**
	 * 记录标记
	 */
	private boolean isMeasure = false;

	/**
	 * 记录是否上传服务器成功
	 */
	private boolean isUpToService = false;

	/**
	 * 发表记录
	 */
	private RecordListAdapter mAdapter;

	private QNBleApi bleApi;
	private QNBleDevice device;
	private QNUser user;

	private EnvShare envShare;

	/**
	 * 保存体重数据
	 */
	private IndicatorAdapter indicatorAdapter;

	/**
	 * 当前日期
	 */
	private int year;
	private int month;
	private int day;

	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		// findView must run first, because setListener and initDate use the views and the
		// indicatorAdapter it creates.
		findView();
		setListener();
		initDate();
	}

	private void findView() {
		connectBtn = (Button) this
				.findViewById(R.id.activity_ce_weight_by_machine_result_btn);

		mMeasureListView = (ListViewForScrollView) this
				.findViewById(R.id.activity_ce_weight_by_machine_result_lv);
		nameTv = (TextView) this.findViewById(R.id.nameTv);
		macTv = (TextView) this.findViewById(R.id.macTv);
		modelTv = (TextView) this.findViewById(R.id.modelTv);
		statusTv = (TextView) this.findViewById(R.id.statusTv);

		leftIb = (ImageButton) this.findViewById(R.id.activity_title_left_ib);
		middleTv = (TextView) this.findViewById(R.id.activity_title_middle_tv);

		sView = (ScrollView) this.findViewById(R.id.activity_ce_weight_by_machine_result_sv);
		sView.smoothScrollTo(0, 0);

		dateTv = (TextView) this.findViewById(R.id.activity_ce_weight_by_machine_result_date);

		mEditText = (EditText) this.findViewById(R.id.skill_record_content);
		mTextView = (TextView) this.findViewById(R.id.skill_record_count);
		mEditText.addTextChangedListener(mTextWatcher);

		// Puts the cursor at the end and shows the remaining count before any typing happens.
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		commitBtn = (Button) this.findViewById(R.id.activity_ce_weight_by_machine_record_commit_btn);

		mListView = (ListViewForScrollView) this.findViewById(R.id.skill_record_lv);

		// The adapter gets a user rebuilt from the application's current profile, not the QNUser
		// taken from the intent.
		indicatorAdapter = new IndicatorAdapter(this, buildUser());
		mMeasureListView.setAdapter(indicatorAdapter);

	}

	private void setListener() {
		connectBtn.setOnClickListener(this);

		// Asks the outer ScrollView not to steal touches so the inner list can scroll; returning
		// false still lets the list handle the event normally.
		mMeasureListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void initDate() {

		bleApi = QNApiManager.getApi(this);

		// These extra keys must match those written by getCallIntent; a missing device would fail
		// at the name and MAC lookup below.
		user = getIntent().getParcelableExtra("user");
		device = getIntent().getParcelableExtra("device");

		middleTv.setText("体重测量");
		titleRightTv.setVisibility(View.GONE);
		titleRightTv.setText(R.string.date);

		nameTv.setText(device.getDeviceName());
		macTv.setText(device.getMac());
		connectBtn.setText("连接");
		// Connects as soon as the screen opens; bleApi, user and device must already be set above.
		doConnect();

		envShare = new EnvShare(this);
		token = envShare.getToken();

		// 获取日期
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so a raw value of 2 becomes 3 and is printed without zero
		// padding.
		month++;
		day = c.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day));

		// Each reported result installs a fresh click listener that captures those strings, so the
		// commit button always uploads the most recent reading; before the first report it has no
		// listener from this code.
		indicatorAdapter.setResultListener(new IndicatorAdapter.OnResultListener() {

			@Override
			public void onReturnResult(
					final String weigthValueStr, final String BMIValueStr,
					final String tiZhiLvValueStr, final String tiShuiFenValueStr,
					final String JiChuDaiXieLiangValueStr, final String piXiaZhiFangLvValueStr,
					final String neiZangZhiFangDengJiValueStr, final String guGeJiLvValueStr,
					final String guLiangValueStr, final String danBaiZhiValueStr,
					final String weightStandardStr, final String BMIStandardStr,
					final String tiZhiLvStandardStr, final String tiShuiFenStandardStr,
					final String jiChuDaiXieLiangStandardStr, final String piXiaZhiFangStandardStr, 
					final String neiZangZhiFangDengJiStandardStr, final String guGeJiLvStandardStr,
					final String guLiangStandardStr, final String danBaiZhiStandardStr) {
				commitBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Without a completed measurement the user only gets a wait message and
						// nothing is sent.
						if (isMeasure) {

							recordContent = mEditText.getText().toString()
									.trim();

							upRecord(
									weigthValueStr, BMIValueStr, tiZhiLvValueStr, tiShuiFenValueStr,
									JiChuDaiXieLiangValueStr, piXiaZhiFangLvValueStr,
									neiZangZhiFangDengJiValueStr,
									guGeJiLvValueStr, guLiangValueStr, danBaiZhiValueStr, recordContent,
									weightStandardStr,BMIStandardStr,tiZhiLvStandardStr,tiShuiFenStandardStr,
									jiChuDaiXieLiangStandardStr,piXiaZhiFangStandardStr,neiZangZhiFangDengJiStandardStr,
									guGeJiLvStandardStr,guLiangStandardStr,danBaiZhiStandardStr);

						} else {
							Toast.makeText(CeWeightByMachineActivity.this,
									"请等待测量完成", Toast.LENGTH_SHORT).show();

						}

					}
				});

			}
		});

	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_ce_weight_by_machine_result);

	}

	@Override
	protected void onMainTitleLeftButtonClick() {

	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findCalendarView() {
		// 載入日曆
		calendarView = findViewById(R.id.activity_sport_data_carendar);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		iv_year_left = (ImageView) findViewById(R.id.iv_year_left);
		iv_year_right = (ImageView) findViewById(R.id.iv_year_right);
		tv_year = (TextView) findViewById(R.id.year_text);
		tv_date = (TextView) findViewById(R.id.date_text);
		tv_week = (TextView) findViewById(R.id.week_text);
		tv_today = (TextView) findViewById(R.id.tv_today);
	}

	@Override
	protected void onSelDate(String date) {
		dateTv.setText(date);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_ce_weight_by_machine_result_btn:
			// The toggle depends on the label text: onConnectStart sets it to the disconnect label
			// and onDisconnected sets it back to "连接", so changing either string changes what a
			// tap does.
			if (connectBtn.getText().equals("连接")) {
				doConnect();
			} else {
				doDisconnect();
			}
			break;
		case R.id.activity_title_left_ib:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the "user" and "device" extras that initDate reads back.
	 */
	public static Intent getCallIntent(Context ctx, QNUser user, QNBleDevice device) {
		Intent intent = new Intent(ctx, CeWeightByMachineActivity.class);
		intent.putExtra("user", user).putExtra("device", device);
		return intent;
	}

	/**
	 * Passes the user's id, height, gender and birthday to the scale connection, with results
	 * delivered to this activity's callbacks.
	 */
	void doConnect() {
		bleApi.connectDevice(device, user.getId(), user.getHeight(), user.getGender(), user.getBirthday(), this);
	}

	/**
	 * Disconnects by MAC address, so it needs device to be set.
	 */
	void doDisconnect() {
		bleApi.disconnectDevice(device.getMac());
	}

	@Override
	public void onDestroy() {
		// Drops the scale connection before the activity is torn down, so it does not outlive the
		// screen.
		doDisconnect();
		super.onDestroy();
	}

	/*   ----------------------    QNBleCallback 回调函数  开始  ---------------------------    */

	@Override
	public void onConnectStart(QNBleDevice bleDevice) {
		statusTv.setText("正在连接");
		// The button switches to the disconnect label as soon as connecting starts, so a tap
		// during connection calls doDisconnect.
		connectBtn.setText("断开");
	}

	@Override
	public void onConnected(QNBleDevice bleDevice) {
		statusTv.setText("连接成功");
		modelTv.setText(bleDevice.getModel());
	}

	@Override
	public void onDisconnected(QNBleDevice bleDevice, int code) {
		statusTv.setText("连接已断开");
		connectBtn.setText("连接");
	}
	
	@Override
	public void onCompete(int retCode) {
		
	}

	@Override
	public void onUnsteadyWeight(QNBleDevice bleDevice, float weight) {
		
	}

	@Override
	public void onReceivedData(QNBleDevice qnbledevice, QNData qndata) {

		// Enables the commit path and gives the full reading to the adapter, which fills the
		// result list.
		isMeasure = true;
		statusTv.setText("测量完成");
		indicatorAdapter.setQnData(qndata);
	}

	@Override
	public void onReceivedStoreData(QNBleDevice bleDevice, List<QNData> datas) {
		
	}

	@Override
	public void onDeviceModelUpdate(QNBleDevice bleDevice) {
		Log.d("hdr", "读取到了新的型号：" + bleDevice.getModel());
	}

	@Override
	public void onLowPower() {
		Log.d("hdr", "称端电量过低");
	}
	
	/*   ----------------------    QNBleCallback 回调函数  结束  ---------------------------    */


	void modifyUserInfo(){
		// Rebuilds the user from the application profile, keeps it for later connects, and pushes
		// it to the connected scale by MAC.
		QNUser newUser = buildUser();
		this.user = newUser;
		bleApi.setUser(device.getMac(), newUser.getId(), newUser.getHeight(), newUser.getGender(), newUser.getBirthday());
	}
	
	/**
	 * Builds the scale user from the application profile: the id and height are copied, the
	 * birthday comes from parsing getAge, and the gender is derived from the sex text.
	 */
	QNUser buildUser() {
		User Utuser = MyApplication.get().getCurrentUser();
		
		String uid = Utuser.getUserId();
		int height = Utuser.getHeight();
		Utuser.getBirYear();
		Utuser.getBirMonth();
		Utuser.getBirDay();
		String sexStr = Utuser.getSex();
		String birthDay = Utuser.getAge();
		birthDay.split("-");
		
		int 	gender = 0;
		// A "yyyy-M-d" pattern parses both padded and unpadded month and day parts; if parsing
		// fails, date stays null and is passed on as null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		Date date = null;
		try{
			date = format.parse(birthDay);
			
		}catch(ParseException e){
			e.printStackTrace();
		}
		// Any sex text containing "男" gives gender 1; everything else, including an empty string,
		// gives 0.
		if(sexStr.contains("男")){
			gender = 1;
		}else{
			gender = 0;
		}
		
		return new QNUser(uid, height, gender, date);
	}

	@Override
	protected void findSlideShowView() {
		
	}

	/**
	 * 每次输入字符需要调用该接口进行字符长度的编辑
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The cursor is saved before editing, because the trimming below and setText would
			// otherwise lose its position.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// Detaches the watcher while editing s, so that setText does not re-enter
			// afterTextChanged recursively.
			mEditText.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次遍历起来计算字节长度
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			// setText moves the cursor, so it is restored to the adjusted editStart.
			mEditText.setSelection(editStart);

			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}
	};

	private Button commitBtn;
	private String recordContent;
	private ListViewForScrollView mListView;
	private ListViewForScrollView mMeasureListView;
	private String recordString;


	/**
	 * 设置剩余输入字数
	 */
	private void setLeftCount() {
		// Because the watcher trims the text to MAX_COUNT, the count shown here does not drop
		// below zero after edits.
		mTextView.setText("剩余"
				+ String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	/**
	 * 获取用户输入的分享内容字数
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母 一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
	 */
	private long calculateLength(CharSequence c) {
		// Sums weights and rounds half up: "ab汉" is 0.5 + 0.5 + 1 = 2, "abc" is 1.5, which rounds
		// to 2, and a lone "a" rounds to 1.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 上传记录
	 */
	public void upRecord(String weigthValue, String BMIValue, String tiZhiLvValue, String tiShuiFenValue, String JiChuDaiXieLiangValue, String piXiaZhiFangLvValue, String neiZangZhiFangDengJiValue, String guGeJiLvValue, String guLiangValue, String danBaiZhiValue, String recordContent, String weightStandardStr, String BMIStandardStr, String tiZhiLvStandardStr, String tiShuiFenStandardStr, String jiChuDaiXieLiangStandardStr, String piXiaZhiFangStandardStr, String neiZangZhiFangDengJiStandardStr, String guGeJiLvStandardStr, String guLiangStandardStr, String danBaiZhiStandardStr) {
		// The map keys are the field names sent with the request; the values are the adapter's
		// strings passed on unchanged, plus the stored token, the device name and the note.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "newweight");
		upRecordMap.put("weight", weigthValue);
		upRecordMap.put("bmi", BMIValue);
		upRecordMap.put("fat_rate", tiZhiLvValue);
		upRecordMap.put("body_moisture", tiShuiFenValue);
		upRecordMap.put("basal_metabolism", JiChuDaiXieLiangValue);
		upRecordMap.put("subcutaneous_rate", piXiaZhiFangLvValue);
		upRecordMap.put("muscle", guGeJiLvValue);
		upRecordMap.put("bone_mass", guLiangValue);
		upRecordMap.put("protein", danBaiZhiValue);
		upRecordMap.put("visceral_fat_level", neiZangZhiFangDengJiValue);
		upRecordMap.put("model", device.getDeviceName());
		upRecordMap.put("record_content", recordContent);
		
		upRecordMap.put("weight_ev", weightStandardStr);
		upRecordMap.put("bmi_ev", BMIStandardStr);
		upRecordMap.put("fat_rate_ev", tiZhiLvStandardStr);
		upRecordMap.put("body_moisture_ev", tiShuiFenStandardStr);
		upRecordMap.put("basal_metabolism_ev", jiChuDaiXieLiangStandardStr);
		upRecordMap.put("subcutaneous_rate_ev", piXiaZhiFangStandardStr);
		upRecordMap.put("visceral_fat_level_ev", neiZangZhiFangDengJiStandardStr);
		upRecordMap.put("muscle_ev", guGeJiLvStandardStr);
		upRecordMap.put("bone_mass_ev", guLiangStandardStr);
		upRecordMap.put("protein_ev", danBaiZhiStandardStr);

		OkHttpManager.getInstance();
		// The request runs asynchronously, and its outcome is reported only through the two
		// callbacks below.
		OkHttpManager.postAsync("https://www.app-server.example/app/member/getTest.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {

						try {
							String resultCode = new JSONObject(result).getString("result_code");

							// A result code of 0 means success and 10 means the daily limit of ten
							// records was reached; any other code shows no message.
							if (Integer.parseInt(resultCode) == 0) {

								Toast.makeText(CeWeightByMachineActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(CeWeightByMachineActivity.this, "每天最多记录10条数据", Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							// A body that is not JSON or has no result_code lands here and is
							// reported as a failed upload.
							e.printStackTrace();
							Toast.makeText(CeWeightByMachineActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void requestFailure(Request request, IOException e, String failStr) {
						// Network or transport failures show the same failure message as a bad
						// response.
						Toast.makeText(CeWeightByMachineActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideInput() {
		View v = this.getCurrentFocus();
		// Does nothing when no view has focus, since there is then no window token to hide the
		// keyboard from.
		if (v != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
