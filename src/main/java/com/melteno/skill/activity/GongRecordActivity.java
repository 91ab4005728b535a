/*
 * Screen that times a practice session for one label, lets the user write a note capped by a
 * weighted character count, uploads the session, and lists the records saved for a chosen date.
 * onCreate runs init, which reads the label and name extras, binds the views, attaches listeners
 * and then fetches today's records. The start and end buttons fill startTime, endTime and
 * hasClickEndBtn, and the commit handler reads these before it calls upRecord. A successful upload
 * fetches today's list again through getRecord and calls setReStartView to return to the idle
 * state. Picking a calendar date fetches that date and shows the recording area only when the date
 * matches today's date captured in initData.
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

/**
 * Serves as the click listener for the start, end and add-picture views, and as the image source
 * dialog listener for the camera and album choices.
 */
public class GongRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {

	/**
	 * Sent as sort_id in both the upload and the search request, so both work on the same record
	 * category.
	 */
	private static final String sortId = "6";
	/**
	 * Limit on the weighted length from calculateLength, where an ASCII character counts half and
	 * any other character counts one; e.g. 120 allows 120 CJK characters or 240 ASCII characters.
	 */
	private static final int MAX_COUNT = 120;

	private ListView mListView;

	private RecordListAdapter mAdapter;
	private EnvShare envShare;

	private List<RecordListBean> mListData;

	private String token, gongName;
	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Ordinal labels added to list row names, indexed by the item position i in getRecord; the
	 * array has ten entries.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十" };
	private Button startBtn, endBtn;
	private TextView startTimeTv, endTimeTv, longTimeTv, commitTv, dateTv;
	private Chronometer meter;
	/**
	 * Wall-clock milliseconds when timing began; zero means no session is running, and the end
	 * button checks this before doing anything.
	 */
	private long startTime;
	/**
	 * Wall-clock milliseconds at the end click; together with startTime it gives the duration that
	 * commit checks.
	 */
	private long endTime;

	/** 起始时间日历 */
	private Calendar startCalendar;
	/** 结束时间日历 */
	private Calendar endCalendar;

	/**
	 * Today's date, captured once in initData with the month shifted to 1 to 12; used to fetch
	 * today's records again after an upload and to decide whether a selected date is today.
	 */
	private int year, month, day;

	private LinearLayout headLL;
	private String label;

	private LinearLayout recordBodyLL;
	private RelativeLayout recordHeadRL;

	private TextView recordKindTv;
	private String kindNameStr, recordString;
	private TempDataShare tempDataShare;
	private ImageView addPicIv;
	private String picName, picPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/** 初始化资源 */
	private void init() {
		// The label id goes with both requests, and gongName feeds the titles and list row names,
		// so both are read before findView sets the header text.
		label = this.getIntent().getStringExtra("labelId");
		gongName = this.getIntent().getStringExtra("gongName");
		findView();
		setListener();
		initData();
	}

	private void findView() {

		startBtn = (Button) this.findViewById(R.id.fragment_jing_sit_start_btn);
		endBtn = (Button) this.findViewById(R.id.fragment_jing_sit_end_btn);
		startTimeTv = (TextView) this
				.findViewById(R.id.fragment_jing_sit_start_time_tv);
		endTimeTv = (TextView) this
				.findViewById(R.id.fragment_jing_sit_end_time_tv);
		longTimeTv = (TextView) this
				.findViewById(R.id.fragment_jing_sit_long_time_tv);
		meter = (Chronometer) this.findViewById(R.id.fragment_jing_sit_timer);

		commitTv = (TextView) this.findViewById(R.id.record_commit_btn);

		mEditText = (EditText) this.findViewById(R.id.skill_record_content);
		mTextView = (TextView) this.findViewById(R.id.skill_record_count);
		// The watcher keeps the remaining-count label and the length cap in step with every edit;
		// setLeftCount then shows the starting amount.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		addPicIv = (ImageView) this.findViewById(R.id.skill_record_addpic);
		mListView = (ListView) this.findViewById(R.id.skill_record_lv);
		// The empty view shows while the list has no rows, for example after a search that finds
		// no records.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) this
				.findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) this.findViewById(R.id.fragment_jing_sit_head);

		recordBodyLL = (LinearLayout) this.findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) this.findViewById(R.id.record_head);
		recordKindTv = (TextView) this.findViewById(R.id.record_name_tv);
		recordKindTv.setText(gongName + "心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs the end button to have been pressed, because only then is
				// endTime set.
				if (!hasClickEndBtn) {
					Toast toast = Toast.makeText(GongRecordActivity.this,
							"请先结束计时后再提交", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Durations up to and including 180000 ms (three minutes) are rejected and the
					// timer state goes back to idle, so the user must start over; e.g. 179000 ms
					// or exactly 180000 ms fails, while 181000 ms is uploaded.
					if (endTime - startTime <= 180000) {
						Toast toast = Toast.makeText(GongRecordActivity.this,
								"计时小于3分钟，不能生成记录", 2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						startBtn.setVisibility(View.VISIBLE);
						meter.setVisibility(View.GONE);
						endBtn.setVisibility(View.VISIBLE);
						longTimeTv.setText("00:00");
						hasClickEndBtn = false;
						startTime = 0;
						endTime = 0;
						startTimeTv.setVisibility(View.GONE);
						endTimeTv.setVisibility(View.GONE);
					} else {
						// The duration text comes from the label set at the end click and the note
						// comes straight from the edit field; DateUtil turns the start and end
						// stamps into date strings.
						String longTimeStr = longTimeTv.getText().toString()
								.trim();
						String recordStr = mEditText.getText().toString()
								.trim();
						upRecord(DateUtil.stampToDate(startTime + ""),
								DateUtil.stampToDate(endTime + ""),
								longTimeStr, recordStr, label);
					}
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
				Intent intent = new Intent(GongRecordActivity.this,
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "else");
				intent.putExtra("gongName", gongName);
				// Passes the server record id of the tapped row to the detail screen; position
				// indexes mListData, which backs the adapter.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);

			}
		});
	}

	/**
	 * Set by the end button and cleared by both reset paths; the commit handler refuses to upload
	 * while it is false.
	 */
	private boolean hasClickEndBtn = false;

	/** 初始化数据 */
	private void initData() {
		// The title views come from the base activity; the right title shows a date label.
		titleMiddleTv.setText(gongName + "记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);
		tempDataShare = new TempDataShare(this);
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare = new EnvShare(this);
		token = envShare.getToken();
		// Created before getRecord so that the search callback can clear and refill it.
		mListData = new ArrayList<RecordListBean>();

		Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added; e.g. January reads as 0 and is stored
		// as 1.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(year + "-" + month + "-" + day);
		// Loads today's records on open, using DateUtil.turnDate to build the same date string
		// that setViewVisib compares against.
		getRecord(label, DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void setBaseContentView() {
		this.setContentView(R.layout.activity_jing_sit_record);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		this.finish();
	}

	@Override
	protected void findCalendarView() {
		// Binds the calendar widgets into fields declared by the base activity, so its date picker
		// works with this screen's layout.
		calendarView = this.findViewById(R.id.activity_sport_data_carendar);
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
		// The recording controls are hidden for any date other than today before that date's
		// records are requested.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(label, date);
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
		// The base class handling runs first, then this screen's own view ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			// Hiding the start button stops a second start until a reset shows it again.
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			// Setting the chronometer base to now makes it count up from zero; startTime keeps the
			// wall-clock value used for the upload and the duration check.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();

			startTime = System.currentTimeMillis();

			break;
		case R.id.fragment_jing_sit_end_btn:
			// Ignores the end click if timing never started, so endTime and the duration are set
			// only for a real session.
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

			// Duration in whole seconds, with the millisecond difference cast to int before the
			// division; e.g. 200500 ms gives 200.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime) / 1000));

			break;
		default:
			break;
		}
	}

	/**
	 * 计算分享内容的字数，一个汉字等于两个字符
	 * 
	 * @param c
	 *            分享内容
	 * @return 返回字数
	 */

	private long calculateLength(CharSequence c) {
		// Adds half a unit for each character with a code from 1 to 126 and one unit for any other
		// character, then rounds; e.g. three ASCII letters give 1.5, which Math.round makes 2.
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
	 * Selection bounds saved by the watcher, moved back one place for each character it trims.
	 */
	private int editStart;
	private int editEnd;

	private TextWatcher mTextWatcher = new TextWatcher() {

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
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// The watcher is detached while the text is trimmed and reset; otherwise delete and
			// setText would call afterTextChanged again from inside itself.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character just before the cursor, along with any selected text, until
			// the weighted length fits MAX_COUNT, so the newest input at the cursor is what gets
			// dropped; e.g. typing one CJK character at 120 removes that character again.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			// Puts the cursor back where trimming stopped.
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
			recordString = mEditText.getText().toString().trim();
		}
	};

	private void setLeftCount() {
		// Remaining equals MAX_COUNT minus the weighted length; e.g. 10 CJK characters and 5 ASCII
		// letters give 12.5, rounded to 13, which leaves 107.
		mTextView.setText("剩余"
				+ String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// Stores the generated path before the camera opens; the camera call gets the image folder
		// and the file name separately.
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

	/** 获取图片名称与路径 */
	private void getPicNameAndPath() {
		// The file name comes from the current time with a .png suffix, and the path joins it to
		// the app image folder.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	/** 上传记录 */
	public void upRecord(String startTime, String endTime, String longTime,
			String recordContent, String label) {
		// Request fields are the token from EnvShare, the skill action, the fixed sort id, the
		// label, the formatted start and end stamps, the note and the duration text; the
		// parameters startTime, endTime and label hide the fields of the same names here.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "skill");
		upRecordMap.put("sort_id", sortId);
		upRecordMap.put("label", label);
		upRecordMap.put("on_date", startTime);
		upRecordMap.put("end_date", endTime);
		upRecordMap.put("attainment", recordContent);
		upRecordMap.put("longtime", longTime);

		OkHttpManager.getInstance().postAsync("https://www.app.example/app/member/getRecord.php",
				upRecordMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							// Code 0 fetches today's list again and resets the timer views; code
							// 10 reports the daily limit of ten records; any other code changes
							// nothing.
							if (Integer.parseInt(resultCode) == 0) {
								// Always fetches today's date, not the date currently picked in
								// the calendar.
								getRecord(
										label,
										DateUtil.turnDate(year, month, day));
								setReStartView();
								Toast.makeText(
										GongRecordActivity.this,
										"上传成功", 0).show();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(GongRecordActivity.this,
										"每天最多记录10条数据", 0).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						Toast.makeText(GongRecordActivity.this, failStr, 0)
								.show();
					}
				});
	}

	/** 获取记录 */
	public void getRecord(String label, String date) {
		// The search sends the date string as time, and the return array in the reply fills
		// mListData.
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);
		OkHttpManager.getInstance().postAsync("https://www.app.example/app/member/getRecord.php",
				getRecordMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							resultObject.getString("msg");
							// The list is cleared before the code is checked, so a non-zero code
							// leaves it empty.
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");

								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) returnArr
											.get(i);

									String pId = itemObject.getString("p_id");
									String time = itemObject.getString("time");
									// The characters after index 10 hold the time of day;
									// splitting them on ':' gives the hour and minute parts of the
									// row name, which is followed by gongName and the ordinal for
									// position i.
									time.substring(0, 10);
									String hour = time.substring(10);
									String[] time1 = hour.split(":");
									String itemName = time1[0] + "时" + time1[1]
											+ "分" + gongName + "记录"
											+ "(" + indicateList[i]
											+ ")";
									mListData.add(new RecordListBean(pId,
											itemName, time));
								}

								// Each successful search sets a new adapter, backed by the same
								// mListData instance.
								mAdapter = new RecordListAdapter(mListData,
										GongRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")) {

								// Code 8 sets an adapter over the now empty list so that the empty
								// view shows.
								mAdapter = new RecordListAdapter(mListData,
										GongRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();

							} else if (mAdapter != null) {
								// Any other code only refreshes an existing adapter, which now
								// sees the cleared list.
								mAdapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {

							e.printStackTrace();
							// On a parse error the adapter is refreshed so it shows whatever part
							// of the list was cleared or filled before the failure.
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {

					}
				});
	}

	/**
	 * 设置日期 显示、记录、检测数据 视图 的显示 与 隐藏
	 * 
	 * @param date
	 */
	public void setViewVisib(String date) {
		// Compares against today's date string from turnDate; only today shows the timer, header
		// and note area, so past dates are view-only.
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
	 * 设置开始状态View 初始化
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
		// Zeroing startTime makes the end button ignore clicks until start is pressed again, and
		// clearing hasClickEndBtn blocks commit.
		endTime = 0;
		startTime = 0;
		hasClickEndBtn = false;
	}
}
