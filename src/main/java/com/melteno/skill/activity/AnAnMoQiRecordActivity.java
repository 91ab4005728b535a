/*
 * Times a massage session and uploads it as a record, then lists the records saved for a chosen
 * date. The start button starts a Chronometer and stores a wall-clock start time. The end button
 * freezes both timestamps and shows the duration. The submit handler checks those timestamps and
 * posts them with a note of at most MAX_COUNT weighted characters. startTime, endTime and
 * hasClickEndBtn are shared by the click handlers and are reset by setReStartView or by the
 * short-session branch. getRecord refreshes the list on creation, after a successful upload and on
 * each calendar selection, and the recording controls are shown only for today.
 */
package com.melteno.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.skill.adapter.RecordListAdapter;
import com.melteno.skill.bean.RecordListBean;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.global.MyApplication;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.FileUtil;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.PictureUtil;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TempDataShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnAnMoQiRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	private ImageView addPicIv;
	private Button startBtn, endBtn;
	private Chronometer meter;
	/**
	 * Wall-clock milliseconds from the start click, and 0 while no session is running; the end
	 * button ignores clicks while this is 0.
	 */
	private long startTime;
	/**
	 * Set only by the end button; submit compares it with startTime.
	 */
	private long endTime;
	private TextView startTimeTv, endTimeTv, dateTv, longTimeTv, commitTv;
	/**
	 * Filled by getPicNameAndPath just before the camera or album is opened.
	 */
	private String picName;
	private String picPath;
	private String kindNameStr;
	private TextView recordKindTv; // 记录种类
	/**
	 * Mirrors the trimmed note after each edit; the submit handler reads the EditText directly
	 * instead.
	 */
	private String recordString;

	private TempDataShare tempDataShare; // 数据共享对象

	private EditText mEditText = null;
	private TextView mTextView = null;
	private LinearLayout recordBodyLL; // 获取记录时的视图控件
	private RelativeLayout recordHeadRL;
	private LinearLayout headLL;// 头视图布局

	private EnvShare envShare; // 公共变量共享对象
	private String token; // 用户令牌
	private RecordListAdapter mAdapter; // 数据视图适配器
	private ListView mListView; // 数据链表视图

	private List<RecordListBean> mListData; // 数据源

	/**
	 * Sent as "label" by both upload and query, so both requests address the same record category.
	 */
	private static final String LABEL = "2"; // 类别
	/**
	 * Captured once in initData as today's date, with a 1-based month; used later both as "today"
	 * in setViewVisib and for the refresh after an upload.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Limit in weighted units from calculateLength, where an ASCII character counts half.
	 */
	private static final int MAX_COUNT = 120;

	/**
	 * Sent as "sort_id" in both requests.
	 */
	private static final String sortId = "7"; // 种类编号

	/**
	 * Supplies the ordinal suffix of each list title, indexed by the item's position in the
	 * response array.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };// 读记录指示器
	/**
	 * Becomes true only after a valid end click, and gates submission.
	 */
	private boolean hasClickEndBtn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run first because setListener and initData use the views it binds.
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		startBtn = (Button) findViewById(R.id.fragment_jing_sit_start_btn);// 开始计时
		endBtn = (Button) findViewById(R.id.fragment_jing_sit_end_btn);// 结束计时
		startTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_start_time_tv);// 开始计时时间
		endTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_end_time_tv);// 结束计时时间
		longTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_long_time_tv);// 坚持时长
		meter = (Chronometer) findViewById(R.id.fragment_jing_sit_timer);// 记录时长
		commitTv = (TextView) findViewById(R.id.record_commit_btn);// 按摩器提交
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		// The watcher is attached before the counter is first filled, so later edits keep the
		// counter current.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		/**
		 * 初始化总字数
		 */
		setLeftCount();
		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic); // 增加图片
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date); // 日期
		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head); // 头视图
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body); // 主体视图
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		recordKindTv.setText("按摩器心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A session must be ended before it can be submitted.
				if (!hasClickEndBtn) {
					Toast toast = Toast.makeText(AnAnMoQiRecordActivity.this, "请先结束计时后再提交", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// The threshold is 180000 ms, and exactly three minutes is also rejected: 179 s is
				// rejected, 181 s is uploaded.
				if (endTime - startTime <= 3 * 60 * 1000) {
					Toast toast = Toast.makeText(AnAnMoQiRecordActivity.this, "计时小于3分钟，不能生成记录", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Puts the timer views back to their starting state but keeps the typed note,
					// so the user can time again and resubmit.
					startBtn.setVisibility(View.VISIBLE);
					meter.setVisibility(View.GONE);
					endBtn.setVisibility(View.VISIBLE);
					longTimeTv.setText("00:00");
					startTimeTv.setVisibility(View.GONE);
					endTimeTv.setVisibility(View.GONE);
					hasClickEndBtn = false;
					startTime = 0;
					endTime = 0;
				} else {
					// The duration text is the one DateUtil.change produced at the end click.
					String longTimeStr = longTimeTv.getText().toString().trim();
					String recordStr = mEditText.getText().toString().trim();
					// The millisecond timestamps are turned into strings for DateUtil.stampToDate.
					upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime + ""), longTimeStr,
							recordStr, LABEL);
				}
			}
		});
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AnAnMoQiRecordActivity.this, BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "anmoqi");
				// position indexes mListData, which is the list the adapter was built from, so the
				// id matches the tapped row.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}

		});
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_jing_sit_record);
	}

	private void initData() {

		// The title views come from BaseFragmentActivity.
		titleMiddleTv.setText("按摩器记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		tempDataShare = new TempDataShare(this);
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare = new EnvShare(this);
		token = envShare.getToken();
		mListData = new ArrayList<RecordListBean>();
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Month and day are shown without zero padding.
		dateTv.setText(year + "-" + month + "-" + day);
		// The first query asks for today's records in DateUtil.turnDate's format, the same format
		// setViewVisib compares against.
		getRecord(LABEL, DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	/**
	 * 绑定calendarview的相关组件
	 */
	@Override
	protected void findCalendarView() {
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
		// Visibility is updated before the query, so the recording controls hide at once for any
		// other day.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(LABEL, date);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids of this screen are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			// The Chronometer base is set to now so it counts from zero; startTime is taken
			// separately from the wall clock because it becomes the stored timestamp.
			meter.setBase(SystemClock.elapsedRealtime());// 开始计时
			meter.start();
			startTime = System.currentTimeMillis();
			break;
		case R.id.fragment_jing_sit_end_btn:
			// An end click before any start does nothing and leaves hasClickEndBtn false.
			if (startTime == 0) {
				break;
			}
			hasClickEndBtn = true;
			meter.stop();// 结束计时
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.GONE);
			startTimeTv.setVisibility(View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));
			endBtn.setVisibility(View.GONE);
			endTimeTv.setVisibility(View.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The duration goes in as seconds: 200000 ms passes 200 to DateUtil.change.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime) / 1000));
			break;
		default:
			break;
		}
	}

	/**
	 * EditText监听器
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			// The selection is read before trimming so the cursor can be placed back afterwards.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Deletes the character just before the cursor and moves the cursor left,
				// repeating until the weighted length is within MAX_COUNT. Pasting three ASCII
				// letters into 120 Chinese characters removes them one by one.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText replaces the content with the trimmed text, and setSelection puts the cursor
			// where trimming stopped.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
			// The field is refreshed after the listener is restored, so it holds the final trimmed
			// text.
			recordString = mEditText.getText().toString().trim();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
	 */
	private long calculateLength(CharSequence c) {
		// Characters with codes 1 to 126 add 0.5 each; any other character adds 1.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len += 1;
			}
		}
		// The sum is rounded half up: "abc" gives 1.5, which becomes 2. 240 ASCII letters give
		// exactly 120.
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		// Ten Chinese characters leave 110. An over-limit text never stays in the field, because
		// the watcher trims it first.
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	/**
	 * 获取用户输入的分享内容的字数
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * 获取图片名称和路径
	 */
	private void getPicNameAndPath() {
		// The file name is built from the current time with a .png extension, under the
		// application's image directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The camera branch stores the target path in tempDataShare before launching the camera.
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(this, MyApplication.getImgPath(), picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		getPicNameAndPath();
		// The album branch generates a name but does not store the path.
		PictureUtil.openPhonePhotoAlbum(this);
	}

	@Override
	public void onCancelClick() {
	}

	/**
	 * 上传记录
	 * 
	 * @param startTime
	 * @param endTime
	 * @param longTime
	 * @param recordContent
	 * @param label
	 */

	public void upRecord(final String startTime, final String endTime, String longTime, final String recordContent,
			final String label) {

		// Both timestamps arrive already formatted by DateUtil.stampToDate; longtime is the
		// displayed duration text.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "skill");
		upRecordMap.put("sort_id", sortId);
		upRecordMap.put("label", label);
		upRecordMap.put("on_date", startTime);
		upRecordMap.put("end_date", endTime);
		upRecordMap.put("attainment", recordContent);
		upRecordMap.put("longtime", longTime);

		OkHttpManager manager = OkHttpManager.getInstance();
		// The request is sent asynchronously, and the results are handled in the callbacks below.
		manager.postAsync("https://api.fitapp.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					String resultCode = jo.getString("result_code");
					// result_code is parsed as an integer. 0 means success, 10 triggers the
					// daily-limit message, and any other code shows nothing.
					if (Integer.parseInt(resultCode) == 0) {
						// The refresh uses today's date rather than the date shown in dateTv,
						// since uploading is only possible while today is shown.
						getRecord(label, DateUtil.turnDate(year, month, day));
						// Resetting clears the timestamps and hasClickEndBtn, so another upload
						// needs a new start and end.
						setReStartView();
						Toast.makeText(AnAnMoQiRecordActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(resultCode) == 10) {
						Toast.makeText(AnAnMoQiRecordActivity.this, "每天最多记录10条数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// failStr comes from OkHttpManager and is shown as is.
				Toast.makeText(AnAnMoQiRecordActivity.this, failStr, Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * 读取记录
	 * 
	 * @param label
	 * @param timeStr
	 */

	public void getRecord(final String label, String timeStr) {
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		// Uses the same endpoint as the upload; the "skill_search" action and "time" select the
		// day.
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", timeStr);

		OkHttpManager manager = OkHttpManager.getInstance();
		manager.postAsync("https://api.fitapp.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					String resultCode = jo.getString("result_code");
					jo.getString("msg");
					// With code "8" the list is cleared and an empty adapter is set, so the empty
					// view shows.
					if (resultCode.equals("0")) {
						// Each entry of "return" supplies p_id and time.
						JSONArray jsonArr = jo.getJSONArray("return");
						List<RecordListBean> newData = new ArrayList<RecordListBean>();
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArr.get(i);
							String pId = jsonObj.getString("p_id");
							String time = jsonObj.getString("time");
							time.substring(0, 10);
							// Everything from index 10 on is split on ':', and the first two
							// pieces become the hour and minute of the title.
							String timeStr = time.substring(10);
							String[] timeTitle = timeStr.split(":");
							// indicateList has ten entries, and the first item gets the first
							// numeral.
							String recordTitle = timeTitle[0] + "时" + timeTitle[1] + "分" + "按摩器记录" + "(" + indicateList[i]
									+ ")";
							RecordListBean rb = new RecordListBean(pId, recordTitle, time);
							newData.add(rb);
						}
						// The items are parsed into newData before mListData is touched, so a
						// JSONException in the middle of parsing leaves the old list shown.
						mListData.clear();
						mListData.addAll(newData);
						// A new adapter is set on the shared mListData each time, and the item
						// click handler reads from that same list.
						mAdapter = new RecordListAdapter(mListData, AnAnMoQiRecordActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else if (resultCode.equals("8")) {
						mListData.clear();
						mAdapter = new RecordListAdapter(mListData, AnAnMoQiRecordActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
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
	 * 判断记录视图是否可见 是否显示获取记录的视图
	 * 
	 * @param date
	 */
	public void setViewVisib(String date) {
		// The selected date must be in DateUtil.turnDate format to match today; any other string
		// hides the recording views.
		if (date.equals(DateUtil.turnDate(year, month, day))) {
			recordBodyLL.setVisibility(View.VISIBLE);
			headLL.setVisibility(View.VISIBLE);
			recordHeadRL.setVisibility(View.VISIBLE);
		} else {
			recordBodyLL.setVisibility(View.GONE);
			headLL.setVisibility(View.GONE);
			recordHeadRL.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新开始时的视图
	 */
	public void setReStartView() {
		// Restores the pre-start layout: the start and end buttons are shown, and the chronometer
		// and timestamps are hidden.
		startBtn.setVisibility(View.VISIBLE);
		meter.setVisibility(View.GONE);
		startTimeTv.setVisibility(View.GONE);
		endBtn.setVisibility(View.VISIBLE);

		/* 结束计时时间 */
		endTimeTv.setVisibility(View.GONE);
		longTimeTv.setText("0时0分");
		mEditText.setText("");
		mEditText.setText("");
		// With startTime back at 0, end clicks are ignored until the next start.
		endTime = 0;
		startTime = 0;
		hasClickEndBtn = false;
	}
}
