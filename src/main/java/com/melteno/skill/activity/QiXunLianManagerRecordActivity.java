/*
 * An Android screen that times a fitness-equipment training session with start and end buttons,
 * takes a note capped at 120 weighted characters, uploads the session to a remote endpoint and
 * lists the records stored for a chosen date. onCreate runs findView, setListener and initData in
 * that order, and initData loads today's records. The start and end clicks fill startTime, endTime
 * and hasClickEndBtn, which the commit listener reads to refuse, reset or upload. A successful
 * upload reloads today's list and returns the timer views to idle, while picking another calendar
 * date hides the timing views and lists that date's records.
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

public class QiXunLianManagerRecordActivity extends BaseFragmentActivity implements View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {

	private Button startBtn, endBtn; // 开始

	private TextView startTimeTv; // 开始时间

	private TextView endTimeTv; // 结束时间

	private TextView longTimeTv; // 时间

	private Chronometer meter; // 计时器

	private Calendar startCalendar;

	private Calendar endCalendar;

	private EnvShare envShare;

	private String token;

	private EditText mEditText = null; // 输入框

	private TextView mTextView = null; // 显示剩余字数

	/**
	 * Measured with calculateLength, where ASCII characters count as half, so 240 ASCII characters
	 * or 120 other characters fill the limit.
	 */
	private static final int MAX_COUNT = 120; // 最大字数

	private TextView commitTv; // 提交

	/**
	 * Sent as sort_id, and LABEL as label, in both the upload and the query, so both requests
	 * address the same record set.
	 */
	private static final String sortId = "9";

	private static final String LABEL = "1";

	private String picPath;

	private String picName;

	private TempDataShare tempDataShare;

	private String recordString;

	/**
	 * Today's date with a 1-based month, set once in initData and reused as "today" by
	 * setViewVisib and by the reload after an upload.
	 */
	private int year, month, day;
	private TextView dateTv;
	private LinearLayout headLL;
	private LinearLayout recordBodyLL;
	private RelativeLayout recordHeadRL;
	private String kindNameStr;
	private ListView mListView;
	/**
	 * Cleared and refilled by each getRecord response; the item click listener reads it by
	 * position, so it must match what the adapter shows.
	 */
	private List<RecordListBean> mListData;
	private ImageView addPicIv;
	private RecordListAdapter mAdapter;
	/**
	 * Ten numerals used as a per-record suffix by list index, covering indexes 0 to 9, the same
	 * count the upload response reports as the daily maximum.
	 */
	private String[] indicateList = new String[] { "一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十" };
	private TextView recordKindTv;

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
		// The watcher is attached before setLeftCount so the counter is right from the first edit;
		// for an empty field it shows 120.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The no-data layout appears whenever the adapter holds no rows, including after a failed
		// query clears the list.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		recordKindTv.setText("健身器心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Upload is refused until the end button has been pressed; a duration of 180000 ms
				// or less resets the timer. For example, 10:00:00 to 10:02:59 gives 179000 ms, so
				// it resets.
				if (!hasClickEndBtn) {
					Toast toast = Toast.makeText(
							QiXunLianManagerRecordActivity.this, "请先结束计时后再提交",
							2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (endTime - startTime <= 60 * 1000 * 3) {
					Toast toast = Toast.makeText(
							QiXunLianManagerRecordActivity.this,
							"计时小于3分钟，不能生成记录", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// Resetting startTime to 0 makes the end button ignore clicks until start is
					// pressed again.
					startBtn.setVisibility(View.VISIBLE);
					meter.setVisibility(View.GONE);
					endBtn.setVisibility(View.VISIBLE);
					longTimeTv.setText("00:00");
					hasClickEndBtn = false;
					startTime = 0;
					startTimeTv.setVisibility(View.GONE);
					endTimeTv.setVisibility(View.GONE);
				} else {
					String longTimeStr = longTimeTv.getText().toString().trim();
					String recordStr = mEditText.getText().toString().trim();
					// Both stamps are wall-clock milliseconds turned into text by
					// DateUtil.stampToDate; the duration sent is whatever text longTimeTv shows.
					upRecord(DateUtil.stampToDate(startTime + ""),
							DateUtil.stampToDate(endTime + ""), longTimeStr,
							recordStr, LABEL);
				}
			}
		});

		startBtn.setOnClickListener(this);

		endBtn.setOnClickListener(this);

		addPicIv.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens the detail screen for the tapped record, passing its p_id as pid together
				// with fixed kind and sortName extras.
				Intent intent = new Intent(QiXunLianManagerRecordActivity.this,
						BloodPressDetailsActivity.class);

				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "jianshenqi");
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});

	}

	private void initData() {
		titleMiddleTv.setText("健身器材训练管理记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		tempDataShare = new TempDataShare(this);

		tempDataShare.getTakePhotoPath();

		tempDataShare.getTakePhotoCutPath();

		envShare = new EnvShare(this);

		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		// 设置时间
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March is 2 and becomes 3 here.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(year + "-" + month + "-" + day);

		// The query date comes from DateUtil.turnDate rather than the unpadded text shown in
		// dateTv, and setViewVisib compares against the same format.
		getRecord(LABEL,DateUtil.turnDate(year, month, day));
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
		// Visibility is set before the reload so past dates never show the timer while their list
		// is loading.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(LABEL,date);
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
		// The base class gets the click first, then the switch handles only this screen's three
		// views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			// The chronometer counts from zero on the monotonic clock, while startTime keeps
			// wall-clock time for the stored stamps.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();
			startTime = System.currentTimeMillis();
			hasClickEndBtn = false;
			break;
		case R.id.fragment_jing_sit_end_btn:
			// startTime is 0 before any start and after a reset, so an end click with no running
			// session does nothing.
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
			// The cast applies to the millisecond difference before division; 185000 ms becomes
			// 185 seconds for DateUtil.change.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime)
					/ 1000));
			break;
		}
	}

	// 计算字符长度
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

	private void setLeftCount() {
		// The afterTextChanged trimming keeps the weighted length at or below MAX_COUNT, so the
		// shown remainder stays between 0 and 120.
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount()))
				+ "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private int editStart;

	private int editEnd;

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {

			// The watcher removes itself before editing, because setText would call it again. It
			// then deletes the character before the cursor, one at a time, until the weighted
			// length fits, so overflowing pasted text is cut from its end at the cursor.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			mEditText.removeTextChangedListener(mTextWatcher);

			while (calculateLength(s.toString()) > MAX_COUNT) {

				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}

			// After setText the cursor is moved back to the trimmed position, the watcher is
			// reattached and the counter is refreshed.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			recordString = mEditText.getText().toString().trim();
		}
	};

	private void getPicNameAndPath() {
		// The file name comes from the current time with a .png extension, and the path is under
		// the app's image directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {

		getPicNameAndPath();
		// The target path is stored in TempDataShare before the camera opens, so it is kept
		// outside this activity's fields.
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
	 * label is final so the callback can reuse it. Result code 0 reloads today's list, resets the
	 * timer views and shows a toast; code 10 reports the ten-per-day limit; other codes change
	 * nothing.
	 */
	public void upRecord(String startTime, String endTime, String longTime,
			String recordContent, final String label) {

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
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject jObj;
						String code = null;
						try {
							jObj = new JSONObject(result);
							code = jObj.getString("result_code");

							if (Integer.parseInt(code) == 0) {

								getRecord(label, DateUtil.turnDate(year,
										month, day));
								setReStartView();
								Toast.makeText(
										QiXunLianManagerRecordActivity.this,
										"上传成功", Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(code) == 10) {
								Toast.makeText(
										QiXunLianManagerRecordActivity.this,
										"每天最多记录10条数据", Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						Toast.makeText(QiXunLianManagerRecordActivity.this,
								failStr, Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Each successful response clears mListData before parsing. Code 0 rebuilds the rows, code 8
	 * binds an empty adapter, and other codes only refresh an adapter that already exists.
	 */
	public void getRecord(String label,String date) {

		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject object, jObj;

						try {
							object = new JSONObject(result);

							String resultCode = object.getString("result_code");
							String msg = object.getString("msg");
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray listArray = object
										.getJSONArray("return");
								for (int i = 0; i < listArray.length(); i++) {
									jObj = (JSONObject) listArray.get(i);
									String id = jObj.getString("p_id");
									String listTime = jObj.getString("time");
									// The first ten characters hold the date and the rest holds
									// the time with its leading space: " 08:30:00" splits into "
									// 08", "30" and "00", so the first row's title becomes "
									// 08时30分健身器训练记录(一)".
									String dateStr = listTime.substring(0, 10);
									String timeStr = listTime.substring(10);

									String[] timeArray = timeStr.split(":");
									String title = timeArray[0] + "时"
											+ timeArray[1] + "分" +"健身器训练记录"+"("
											+ indicateList[i] + ")";
									mListData.add(new RecordListBean(id, title,
											listTime));
								}
								// A new adapter is bound on every load, so the list view always
								// shows the current mListData.
								mAdapter = new RecordListAdapter(mListData,
										QiXunLianManagerRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")) {

								mAdapter = new RecordListAdapter(mListData,
										QiXunLianManagerRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						// A failed request empties the list so rows from an earlier date are not
						// left on screen.
						mListData.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						Toast.makeText(QiXunLianManagerRecordActivity.this,
								"获取记录失败", Toast.LENGTH_SHORT).show();
					}

				});
	}

	public void setViewVisib(String date) {
		// Only today's date shows the timer, note and header; any other date shows just the record
		// list.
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
	 * Returns the timer views to idle and clears the note and both times, so the next session must
	 * begin with the start button.
	 */
	public void setReStartView() {

		startBtn.setVisibility(View.VISIBLE);
		meter.setVisibility(View.GONE);
		startTimeTv.setVisibility(View.GONE);
		endBtn.setVisibility(View.VISIBLE);
		endTimeTv.setVisibility(View.GONE);
		longTimeTv.setText("0时0分");
		mEditText.setText("");
		mEditText.setText("");
		endTime = 0;
		startTime = 0;
	}

	/**
	 * Wall-clock milliseconds of the session ends, where 0 means no session; hasClickEndBtn tells
	 * the commit listener that end was pressed.
	 */
	private long endTime;

	private long startTime;

	private boolean hasClickEndBtn = false;
}
