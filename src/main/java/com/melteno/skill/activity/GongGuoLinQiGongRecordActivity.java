/*
 * Screen for timing a Guolin qigong session, writing a note of up to 120 counted characters and
 * posting it as a record, plus a list of the records saved on a chosen day. The start and end
 * buttons fill startTime and endTime from the wall clock and set hasClickEndBtn, and the commit
 * handler reads these, calling upRecord only when end was pressed and the session ran longer than
 * three minutes. upRecord and getRecord post to the same endpoint with the shared token and sortId
 * and differ in the action field. A successful upload reloads the list for the day captured in
 * initData and resets the timer views through setReStartView. Picking a date in the base class
 * calendar reloads the list for that date and hides the recording controls unless it is that same
 * day.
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

public class GongGuoLinQiGongRecordActivity extends BaseFragmentActivity
		implements View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {
	/**
	 * MAX_COUNT 计算结果为120
	 */
	private static final int MAX_COUNT = 120;

	private EditText mEditText = null;
	private TextView mTextView = null;
	private String recordString;

	private String token;

	private EnvShare envShare;

	/**
	 * 记录标签 label = 4
	 */
	private static final String LABEL = "4";

	/**
	 * 技术类别为6
	 */
	private static final String sortId = "6";

	private TempDataShare tempDataShare;

	private ImageView addPicIv;

	/**
	 * The end button stays visible while the session runs and is hidden only once it has been
	 * pressed.
	 */
	private Button startBtn, endBtn;

	private TextView startTimeTv, endTimeTv, longTimeTv, commitTv, dateTv, recordKindTv;
	private Chronometer meter;

	/**
	 * Wall-clock milliseconds from System.currentTimeMillis; a startTime of 0 means no session is
	 * running, and the end button checks for that.
	 */
	private long startTime, endTime;

	private ListView mListView;

	private RecordListAdapter mAdapter;

	private List<RecordListBean> mListData;

	/**
	 * Chinese numerals one to ten, indexed by list position, added as an ordinal to each record
	 * title in getRecord.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private Calendar startCalendar, endCalendar;

	/**
	 * Gates the commit button: it is set by the end button and cleared by the start button and by
	 * the short-session reset.
	 */
	private boolean hasClickEndBtn = false;

	private LinearLayout recordBodyLL, headLL;

	private RelativeLayout recordHeadRL;

	private String picPath;

	private String picName;

	/**
	 * The day captured once in initData, with month 1-based; setViewVisib and the post-upload
	 * refresh both compare against or reload this day.
	 */
	private int year;

	private int month;

	private int day;

	private String kindNameStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		startBtn = (Button) findViewById(R.id.fragment_jing_sit_start_btn);
		endBtn = (Button) findViewById(R.id.fragment_jing_sit_end_btn);
		startTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_end_time_tv);
		longTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_long_time_tv);
		meter = (Chronometer) findViewById(R.id.fragment_jing_sit_timer);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		mEditText.addTextChangedListener(mTextWatcher);
		// Must run after the watcher is attached, and setLeftCount then shows the starting 120
		// remaining.
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordKindTv=(TextView) findViewById(R.id.record_name_tv);
		recordKindTv.setText("郭林气功心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasClickEndBtn == false) {
					Toast toast = Toast.makeText(GongGuoLinQiGongRecordActivity.this, "请先结束计时后再提交", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else if (endTime - startTime <= 180000) {
					Toast toast = Toast.makeText(GongGuoLinQiGongRecordActivity.this, "计时小于3分钟，不能生成记录", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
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

					String longTimeStr = longTimeTv.getText().toString().trim();
					String recordStr = mEditText.getText().toString().trim();

					// Timestamps are passed as millisecond strings for DateUtil to format, and the
					// duration is the text the end button wrote into longTimeTv.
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

				Intent intent = new Intent(GongGuoLinQiGongRecordActivity.this, BloodPressDetailsActivity.class);

				intent.putExtra("kind", "longtime");

				intent.putExtra("sortName", "guolinqigong");

				// Position indexes mListData directly, which matches the rows because getRecord
				// hands this same list to the adapter.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {

		titleMiddleTv.setText("郭林气功记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		tempDataShare = new TempDataShare(this);
		String phonePath = tempDataShare.getTakePhotoPath();
		String cutPath = tempDataShare.getTakePhotoCutPath();

		envShare = new EnvShare(this);
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the month number shown and passed to
		// DateUtil.turnDate.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(year + "-" + month + "-" + day);

		// Uploads and queries must use one label and sortId, or a new record
		// will not show in this list.
		getRecord(LABEL, DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_jing_sit_record);

	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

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
		// Runs before the query so the recording area is already hidden or shown while the list
		// loads.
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

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			// The caret range marks where the new text was typed, so the loop below trims
			// characters just before the caret.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// Each pass deletes one character before the caret until the counted length fits. With
			// 119.5 counted and a wide character typed, the total 120.5 rounds to 121, so one pass
			// removes the new character.
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// Writing the trimmed text back would fire this watcher again, which is why it was
			// removed above and is added back only afterwards.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();

			recordString = mEditText.getText().toString().trim();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	/**
	 * ASCII codes 1 to 126 count as half and all other characters as one, and the total is
	 * rounded: "ab" plus one Chinese character is 0.5 + 0.5 + 1 = 2, and a single "a" rounds 0.5
	 * up to 1.
	 */
	private long calculateLength(CharSequence c) {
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
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	/**
	 * 获取用户输入内容的长度
	 */
	private long getInputCount() {

		return calculateLength(mEditText.getText().toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;

		case R.id.fragment_jing_sit_start_btn:

			hasClickEndBtn = false;
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);

			// Setting the base to the current elapsed time makes the chronometer start from zero,
			// while startTime separately records the wall-clock moment that gets uploaded.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();

			startTime = System.currentTimeMillis();

			break;
		case R.id.fragment_jing_sit_end_btn:

			// Ignores the end button when no session is running, for example before the first
			// start or after a reset set startTime back to 0.
			if (startTime == 0) {
				break;
			}
			hasClickEndBtn = true;
			meter.stop();

			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.GONE);
			startTimeTv.setVisibility(View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));

			endBtn.setVisibility(View.GONE);
			endTimeTv.setVisibility(View.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The difference in milliseconds is turned into whole seconds for DateUtil.change;
			// 200000 ms gives 200 seconds.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime) / 1000));

			break;
		}

	}

	/**
	 * 获取文件名和路径
	 */
	private void getPicNameAndPath() {
		picName = FileUtil.curTimeToFileName(".png");
		// A new file name based on the current time is made each time a source is chosen, inside
		// the app image folder.
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The camera path is stored in TempDataShare before the camera opens; the album branch
		// only builds a new name.
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(this, MyApplication.getImgPath(), picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		getPicNameAndPath();
		PictureUtil.openPhonePhotoAlbum(this);
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * 上传心得
	 */
	public void upRecord(String startTime, String endTime, String longTime, String recordContent, final String label) {

		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "skill");
		upRecordMap.put("sort_id", sortId);
		upRecordMap.put("label", label);
		upRecordMap.put("on_date", startTime);
		upRecordMap.put("end_date", endTime);
		upRecordMap.put("attainment", recordContent);
		upRecordMap.put("longtime", longTime);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getRecord.php", upRecordMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");

					// Code 0 means stored, and code 10 means the daily limit was reached; any
					// other code shows no message.
					if (Integer.parseInt(resultCode) == 0) {

						// Always reloads the day captured in initData, not whatever date the
						// calendar currently shows.
						getRecord(label,  DateUtil.turnDate(year, month, day));
						setReStartView();
						Toast.makeText(GongGuoLinQiGongRecordActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(resultCode) == 10) {
						Toast.makeText(GongGuoLinQiGongRecordActivity.this, "每天最多记录10条数据", Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {

				Toast.makeText(GongGuoLinQiGongRecordActivity.this, failStr, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取心得
	 */
	public void getRecord(String label, String date) {

		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getRecord.php", getRecordMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					String resultMeg = resultObject.getString("msg");
					// The list is emptied before checking the code, so any reply that parses
					// leaves no old rows behind.
					mListData.clear();

					if (resultCode.equals("0")) {
						JSONArray returnArr = resultObject.getJSONArray("return");

						for (int i = 0; i < returnArr.length(); i++) {

							JSONObject itemObject = (JSONObject) returnArr.get(i);

							String pId = itemObject.getString("p_id");
							String time = itemObject.getString("time");

							// The first ten characters are kept as the day, and the rest is split
							// on colons, whose first two parts become the hour and minute in the
							// title.
							String day = time.substring(0, 10);

							String hms = time.substring(10);

							String[] splitTimeArr = hms.split(":");

							String listTitle = splitTimeArr[0] + "时" + splitTimeArr[1] + "分" + "郭林气功记录" + "("
									+ indicateList[i] + ")";

							mListData.add(new RecordListBean(pId, listTitle, time));
						}
						mAdapter = new RecordListAdapter(mListData, GongGuoLinQiGongRecordActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();

					} else if (resultCode.equals("8")) {
						mAdapter = new RecordListAdapter(mListData, GongGuoLinQiGongRecordActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also runs after a JSON error, so the existing adapter shows whatever the cleared
				// list now holds.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {

			}
		});
	}

	public void setViewVisib(String date) {

		// Compares against the day captured in initData, so recording stays possible only on that
		// day.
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

	public void setReStartView() {
		startBtn.setVisibility(View.VISIBLE);
		meter.setVisibility(View.GONE);
		startTimeTv.setVisibility(View.GONE);
		endBtn.setVisibility(View.VISIBLE);
		endTimeTv.setVisibility(View.GONE);
		longTimeTv.setText("0时0分");
		mEditText.setText("");
		mEditText.setText("");
		// Zeroing both timestamps makes the end button ignore presses until start is pressed
		// again.
		endTime = 0;
		startTime = 0;
	}

}
