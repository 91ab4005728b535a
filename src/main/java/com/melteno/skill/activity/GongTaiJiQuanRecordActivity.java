/*
 * Times a practice session with a Chronometer, takes a text note capped by a weighted character
 * count, uploads the session to a server and lists the records for the selected date. onCreate
 * runs init, which binds views, attaches listeners and then fetches today's records. The start
 * click stores startTime. The end click works only after a start; it stops the timer, shows the
 * times and duration, and sets hasClickEndBtn. Commit needs that flag and more than three minutes,
 * otherwise it resets the timer. A successful upload re-fetches today's list and calls
 * setReStartView, and picking a calendar date re-fetches records and hides the recording controls
 * unless the date is today.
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
 * Receives clicks for the start, end and add-picture views, plus the camera, album and cancel
 * callbacks of the image-source dialog.
 */
public class GongTaiJiQuanRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {
	/**
	 * 计时开始结束
	 */
	private Button startBtn;
	private Button endBtn;
	/**
	 * 开始时间的Tv
	 */
	private TextView startTimeTv;
	/**
	 * 结束时间的Tv
	 */
	private TextView endTimeTv;
	/**
	 * 时长的tv
	 */
	private TextView longTimeTv;
	/**
	 * 计时器
	 */
	private Chronometer meter;
	/**
	 * 上传
	 */
	private TextView commitTv;
	private EditText mEditText = null;
	/**
	 * Wall-clock millis set by the start click; 0 means no session is running, which the end click
	 * checks, and every reset puts it back to 0.
	 */
	private long startTime;
	private long endTime;
	/**
	 * 剩余字数
	 */
	private TextView mTextView = null;
	private ListView mListView;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;
	private String recordString;
	private TempDataShare tempDataShare;
	private EnvShare envShare;
	private String kindNameStr;
	/**
	 * Limit in the weighted units of calculateLength, so 120 allows 240 ASCII characters or 120
	 * other characters.
	 */
	private static final int MAX_COUNT = 120;
	private ImageView addPicIv;
	private String picName;
	private String picPath;
	private TextView dateTv;
	private LinearLayout headLL;
	private LinearLayout recordBodyLL;
	private RelativeLayout recordHeadRL;
	private TextView recordKindTv;
	private int month;
	private int year;
	private int day;
	private String token;
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Sent as sort_id in every request; the commit path also passes it as the upload label, while
	 * fetches use LABEL, which has the same value.
	 */
	private static final String sortId = "6";
	private static final String LABEL = "6";
	/**
	 * Ordinal suffixes, indexed by a record's position in the fetched list, appended to each row
	 * title.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };
	/**
	 * Set only by a valid end click and cleared by both resets; commit refuses to upload while it
	 * is false.
	 */
	private boolean hasClickEndBtn = false;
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
		// The watcher is attached before setLeftCount, so an empty field shows the full 120
		// remaining.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView) this.findViewById(R.id.skill_record_addpic);
		mListView = (ListView) this.findViewById(R.id.skill_record_lv);
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) this
				.findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) this.findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) this.findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) this.findViewById(R.id.record_head);
		recordKindTv = (TextView) this.findViewById(R.id.record_name_tv);
		recordKindTv.setText("太极拳心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A session has to be ended before it can be committed.
				if (hasClickEndBtn == false) {
					Toast toast = Toast.makeText(GongTaiJiQuanRecordActivity.this,
							"请先结束计时后再提交", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// 3*60*1000 = 180000 ms; for example, a session of 2 min 59 s gives 179000, so
					// it is rejected and reset.
					if (endTime - startTime > 3 * 60 * 1000) {
						String longTimeStr = longTimeTv.getText().toString()
								.trim();
						String recordStr = mEditText.getText().toString()
								.trim();
						// Both timestamps go through DateUtil.stampToDate as millisecond strings,
						// and the duration is sent as the text already shown in longTimeTv.
						upRecord(DateUtil.stampToDate(startTime + ""),
								DateUtil.stampToDate(endTime + ""),
								longTimeStr, recordStr, sortId);
					} else {
						Toast toast = Toast.makeText(GongTaiJiQuanRecordActivity.this,
								"计时小于3分钟，不能生成记录", 2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// This short-session reset matches setReStartView except that the note
						// text is kept and the duration shows "00:00".
						startBtn.setVisibility(View.VISIBLE);
						meter.setVisibility(View.GONE);
						endBtn.setVisibility(View.VISIBLE);
						longTimeTv.setText("00:00");
						startTimeTv.setVisibility(View.GONE);
						endTimeTv.setVisibility(View.GONE);
						hasClickEndBtn = false;
						startTime = 0;
						endTime = 0;
					}
				}
			}
		});
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GongTaiJiQuanRecordActivity.this,
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "taijiquan");
				// position indexes mListData, the same list the adapter shows, so the id belongs
				// to the tapped row.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		titleMiddleTv.setText("太极拳记录");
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
		// Calendar.MONTH counts from 0, so +1 gives 1-12; these fields stay as "today" for
		// setViewVisib and for the refresh after an upload.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateTv.setText(year + "-" + month + "-" + day);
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
		// Fills the inherited calendar fields from this layout's ids.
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
	protected void findSlideShowView() {

	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; then this screen's own ids are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			// The chronometer base uses elapsedRealtime so the display starts at zero, while
			// startTime uses wall-clock time for the stored timestamps.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();
			startTime = System.currentTimeMillis();
			break;
		case R.id.fragment_jing_sit_end_btn:
			// An end click before any start is ignored, so no zero-based duration is ever shown.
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
			// The cast applies to the millisecond difference before the division, e.g. 185000 ms
			// becomes 185 seconds for DateUtil.change.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime)/1000));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Enforces MAX_COUNT by trimming text around the cursor after every edit.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// The listener is removed first because setText below would otherwise call
			// afterTextChanged again, recursively.
			mEditText.removeTextChangedListener(mTextWatcher);

			// Deletes the character just before the cursor, one at a time, until the weighted
			// length fits; for example, typing one ASCII letter at 120.5 units (rounds to 121)
			// removes that letter.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}

			mEditText.setText(s);
			// The cursor goes back to where it was, moved left once for each deleted character.
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			recordString = mEditText.getText().toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * ASCII 字符按半个字计算，其余按一个字计算
	 */
	private long calculateLength(CharSequence c) {
		// The half-unit total is rounded half up, so "abc" (1.5) counts 2 and two Chinese
		// characters plus "a" (2.5) count 3; a NUL character counts as a full unit.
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
		// Remaining equals 120 minus the weighted count, e.g. 10 Chinese characters leave 110.
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount()))
				+ "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private void getPicNameAndPath() {

		// The file name comes from the current time with a .png extension and sits in the
		// application's image directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {

		getPicNameAndPath();
		// The path is saved to TempDataShare before the camera opens, so it can be read when the
		// photo returns.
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
	 * 上传数据
	 * 
	 * @param startTime
	 * @param endTime
	 * @param longTime
	 * @param recordContent
	 * @param label
	 */
	public void upRecord(String startTime, String endTime, String longTime,
			String recordContent, final String label) {
		// Sends on_date and end_date as formatted times, attainment as the note and longtime as
		// the duration text.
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
		OkHttpManager.postAsync(
				"https://fitness.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {

						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");

							// Code 0 refreshes today's list and resets the timer and note; code 10
							// reports the daily limit of 10 records; other codes show nothing.
							if (Integer.parseInt(resultCode) == 0) {
								getRecord(label, DateUtil.turnDate(year, month,
										day));
								setReStartView();
								Toast.makeText(
										GongTaiJiQuanRecordActivity.this, "上传成功",
										Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(
										GongTaiJiQuanRecordActivity.this,
										"每天最多记录10条数据", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {

							e.printStackTrace();
							Toast.makeText(GongTaiJiQuanRecordActivity.this,
									"上传失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {

						// The failure text from OkHttpManager is shown as is.
						Toast.makeText(GongTaiJiQuanRecordActivity.this, failStr,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取数据
	 * 
	 * @param label
	 * @param date
	 */
	public void getRecord(String label, String date) {
		// Uses the same endpoint as upRecord, with action skill_search and the date sent as
		// "time".
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);
		OkHttpManager.getInstance();
		OkHttpManager.postAsync(
				"https://fitness.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {

						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							resultObject.getString("msg");

							// Clearing before parsing means every outcome below shows only this
							// response; on a non-zero code the list stays empty.
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");
								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) returnArr
											.get(i);
									String pId = itemObject.getString("p_id");
									String time = itemObject.getString("time");
									time.substring(0, 10);
									// The characters from index 10 onward are split on colons; the
									// first two parts become hour and minute, so " 08:30:00" gives
									// " 08" and "30".
									String[] timeArr = time.substring(10).split(
											":");
									String title = timeArr[0] + "时" + timeArr[1]
											+ "分" + "太极拳记录" + "("
											+ indicateList[i] + ")";
									mListData.add(new RecordListBean(pId,
											title, time));
								}
								// A fresh adapter is bound on each success over the same mListData
								// instance.
								mAdapter = new RecordListAdapter(mListData,
										GongTaiJiQuanRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")){
								mAdapter = new RecordListAdapter(mListData,
										GongTaiJiQuanRecordActivity.this);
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
							Toast.makeText(GongTaiJiQuanRecordActivity.this,
									"获取记录失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {

						Toast.makeText(GongTaiJiQuanRecordActivity.this, failStr,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onSelDate(String date) {
		// Visibility is set before fetching, so past dates show only their record list.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(LABEL, date);
	}

	public void setViewVisib(String date) {
		// Matches only when the picked string has the same format DateUtil.turnDate gives for
		// today's fields.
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
	 * Called after a successful upload; clearing the note also runs the watcher, which restores
	 * the remaining count to 120.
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
		startTime = 0;
		endTime = 0;
		hasClickEndBtn = false;
	}


}
