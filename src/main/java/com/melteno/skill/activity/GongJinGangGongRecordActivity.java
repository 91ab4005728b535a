/*
 * Records a timed 八部金刚功 practice session. The start and end buttons stamp wall-clock times and run
 * an on-screen chronometer, a text box collects notes capped at 120 weighted units, and the commit
 * button posts the session to the server. A list shows the sessions saved for a chosen date;
 * getRecord fetches it when the screen opens, after each successful upload and whenever a calendar
 * date is picked. Timer state lives in startTime, endTime and hasClickEndBtn: the end button must
 * set them before commit proceeds, and setReStartView clears them after an upload. Picking any day
 * other than the one captured at startup hides the entry areas and leaves only the list.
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

public class GongJinGangGongRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	private Button startBtn;
	private Button endBtn;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private TextView longTimeTv;
	private Chronometer meter;
	private TempDataShare tempDataShare;
	private Calendar startCalendar;
	private Calendar endCalendar;
	private TextView commitTv;
	private EditText mEditText = null;
	private TextView mTextView = null;

	/**
	 * Limit in the weighted units of calculateLength, where ASCII counts half, so up to 240 ASCII
	 * characters or 120 other characters fit.
	 */
	private static final int MAX_COUNT = 120;

	private ImageView addPicIv;
	private String picName;
	private String picPath;
	private String token;
	private EnvShare envShare;
	private ListView mListView;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;
	/**
	 * Ordinal suffixes for list titles, picked by each record's position in the search response;
	 * it holds ten entries.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
			"十" };
	private String recordString;
	private LinearLayout recordBodyLL;
	private LinearLayout headLL;
	private RelativeLayout recordHeadRL;
	/**
	 * year, month (1-based) and day are captured once in initData. They mark the only date on
	 * which new records can be entered, and the date whose list is reloaded after an upload.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis. Zero means no session has started or
	 * it has been reset, which the end button checks.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Sent as sort_id with both the upload and the search so both address the same category; LABEL
	 * is sent as label in the same way.
	 */
	private static final String sortId = "6";
	private static final String LABEL = "2";
	/**
	 * Set only by the end button and cleared on every reset; commit refuses to upload while it is
	 * false.
	 */
	private boolean hasClickEndBtn = false;
	private TextView dateTv;
	private TextView recordKindTv;
	private String kindNameStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init looks views up at once, so the layout from setBaseContentView must already be in
		// place when super.onCreate returns.
		init();
	}

	private void init() {
		// Order matters: listeners and initData use the views found here.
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
		// The watcher is attached before setLeftCount so the counter starts from any preset text
		// and stays in step with later edits.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The no-data layout shows whenever the adapter is empty, including after a search that
		// returns code 8.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);

		recordKindTv.setText("金刚功心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (hasClickEndBtn) {
					// Durations up to and including 180000 ms (three minutes) are rejected. For
					// example, 179 s or exactly 180 s resets the timer views and both times, so
					// the user must start again.
					if (endTime - startTime <= 1000 * 60 * 3) {
						Toast toast = Toast.makeText(
								GongJinGangGongRecordActivity.this,
								"计时小于3分钟，不能生成记录",
								2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						startBtn.setVisibility(TextView.VISIBLE);
						meter.setVisibility(TextView.GONE);
						endBtn.setVisibility(TextView.VISIBLE);
						longTimeTv.setText("00:00");
						startTimeTv.setVisibility(TextView.GONE);
						endTimeTv.setVisibility(TextView.GONE);
						hasClickEndBtn = false;
						startTime = 0;
						endTime = 0;
					} else {
						// The duration text shown by the end button is uploaded as is. The start
						// and end stamps are re-formatted by DateUtil.stampToDate from the stored
						// milliseconds.
						String longTimeStr = longTimeTv.getText().toString()
								.trim();
						String recordStr = mEditText.getText().toString().trim();
						upRecord(DateUtil.stampToDate(startTime + ""),
								DateUtil.stampToDate(endTime + ""),
								longTimeStr, recordStr, LABEL);
					}

				} else {
					Toast toast = Toast.makeText(
							GongJinGangGongRecordActivity.this, "请先结束计时后再提交",
							2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		// Opens the detail screen for the tapped record, identified by its server p_id. position
		// indexes mListData, which is the list backing the adapter.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GongJinGangGongRecordActivity.this,
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "jinganggong");

				intent.putExtra("pid", mListData.get(position).getId());

				startActivity(intent);
			}
		});

	}

	private void initData() {
		titleMiddleTv.setText("八部金刚功记录");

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
		// Calendar.MONTH is zero-based, so one is added before the date is displayed and sent to
		// the server.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateTv.setText(year + "-" + month + "-" + day);
		// Loads the saved records for the startup date on opening; setViewVisib later compares
		// picked dates against this same turnDate string.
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

	/** 没用 */
	@Override
	protected void findSlideShowView() {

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
		// Entry areas are shown only when the picked date equals the startup date, so records can
		// be added only for that day.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(LABEL, date);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(TextView.GONE);
			meter.setVisibility(TextView.VISIBLE);
			// The chronometer counts from zero for display only. The duration and the upload use
			// the wall-clock startTime.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();
			startTime = System.currentTimeMillis();
			break;

		case R.id.fragment_jing_sit_end_btn:
			// Ignores the end button until start has been pressed, so endTime - startTime is never
			// taken against a zero start.
			if (startTime == 0) {
				break;
			}
			hasClickEndBtn = true;
			meter.stop();
			startBtn.setVisibility(TextView.GONE);
			meter.setVisibility(TextView.GONE);
			startTimeTv.setVisibility(TextView.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));
			endBtn.setVisibility(TextView.GONE);
			endTimeTv.setVisibility(TextView.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The cast binds before the division, so the millisecond difference becomes an int and
			// is then divided to whole seconds; for example, 200500 ms gives 200.
			longTimeTv.setText(DateUtil.change((int) (endTime - startTime)
					/ 1000));

			break;
		default:
			break;
		}
	}

	/**
	 * Counts characters with codes 1 to 126 as half a unit and all others as one, then rounds half
	 * up. For example, "ab中" is 0.5 + 0.5 + 1 = 2, and a single "a" rounds 0.5 to 1.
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

	private void setLeftCount() {
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount()))
				+ "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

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
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// The listener is removed while the text is trimmed and reset, so setText does not
			// re-enter this method; it is added back afterwards.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character just before the cursor, one at a time, until the weighted
			// length is within MAX_COUNT. For example, typing one Chinese character at the end
			// when already at 120 removes it again. While over the limit, the cursor must sit
			// after at least one character.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText moves the cursor, so the saved position, shifted left once per deletion, is
			// restored afterwards.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			recordString = mEditText.getText().toString().trim();
		}
	};

	// 获取 图片名称和路径
	private void getPicNameAndPath() {
		// Names the image from the current time with a .png suffix and places it in the app image
		// directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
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
	 * Posts one finished session; the startTime and endTime parameters are formatted strings that
	 * shadow the long fields of the same name. Result code 0 resets the timer and reloads the
	 * startup date's list, code 10 reports the server's limit of ten records a day, and any other
	 * code changes nothing on screen.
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
		OkHttpManager.postAsync(
				"https://www.fitapp.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							String resultCode = obj.getString("result_code");
							if (Integer.parseInt(resultCode) == 0) {
								setReStartView();
								getRecord(label, DateUtil.turnDate(year, month,
										day));
								Toast.makeText(
										GongJinGangGongRecordActivity.this,
										"上传成功", Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(
										GongJinGangGongRecordActivity.this,
										"每天最多记录10条数据", Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void requestFailure(Request req, IOException e,
							String errString) {
						// On a network failure only the error text is shown. The timer state is
						// left as it was, so the user can submit again.
						Toast.makeText(GongJinGangGongRecordActivity.this,
								errString, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Searches the saved sessions for one label and date and rebuilds the list. mListData is
	 * cleared once result_code and msg are read, so any code other than 0 leaves the list empty.
	 */
	public void getRecord(final String label, final String date) {
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);
		OkHttpManager.getInstance();
		OkHttpManager.postAsync(
				"https://www.fitapp.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							String resultCode = obj.getString("result_code");
							String msg = obj.getString("msg");
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray jsonArr = obj.getJSONArray("return");
								for (int i = 0; i < jsonArr.length(); i++) {
									JSONObject jsonObj = (JSONObject) jsonArr
											.get(i);
									String pId = jsonObj.getString("p_id");
									String time = jsonObj.getString("time");
									// Drops the first ten characters of time and splits the rest
									// on colons. For example, a remainder " 08:30:00" yields a
									// title beginning " 08时30分", so each time value needs a colon
									// after its tenth character.
									String linshi1 = time.substring(0, 10);
									String linshi2 = time.substring(10);
									String[] linshi3 = linshi2.split(":");
									String title = linshi3[0] + "时"
											+ linshi3[1] + "分" + "八部金刚功记录"
											+ "(" + indicateList[i] + ")";
									mListData.add(new RecordListBean(pId,
											title, time));
								}

								// Each successful search sets a fresh adapter over the same
								// mListData list.
								mAdapter = new RecordListAdapter(mListData,
										GongJinGangGongRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								
							} else if (resultCode.equals("8")) {
								mAdapter = new RecordListAdapter(mListData,
										GongJinGangGongRecordActivity.this);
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
					public void requestFailure(Request req, IOException e,
							String errString) {

					}
				});
	}

	public void setViewVisib(String date) {
		// Matches only when the picked date string has exactly the format turnDate produces for
		// the startup date.
		if (date.equals(DateUtil.turnDate(year, month, day))) {
			recordBodyLL.setVisibility(TextView.VISIBLE);
			headLL.setVisibility(TextView.VISIBLE);
			recordHeadRL.setVisibility(TextView.VISIBLE);
		} else {
			recordBodyLL.setVisibility(TextView.GONE);
			headLL.setVisibility(TextView.GONE);
			recordHeadRL.setVisibility(TextView.GONE);
		}
	}

	/**
	 * Returns the entry area to idle after a successful upload: the buttons are shown again, the
	 * times are zeroed and the notes are cleared. Clearing the notes runs the watcher, which also
	 * resets the remaining-count text.
	 */
	public void setReStartView() {
		startBtn.setVisibility(TextView.VISIBLE);
		meter.setVisibility(TextView.GONE);
		startTimeTv.setVisibility(TextView.GONE);
		endBtn.setVisibility(TextView.VISIBLE);
		endTimeTv.setVisibility(TextView.GONE);
		longTimeTv.setText("0时0分");
		mEditText.setText("");
		mEditText.setText("");
		endTime = 0;
		startTime = 0;
		hasClickEndBtn = false;
	}
}
