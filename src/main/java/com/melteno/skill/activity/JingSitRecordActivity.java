/*
 * Runs a meditation-session timer and shows the day's session records, fetched from and uploaded
 * to a remote service. The start and end buttons capture wall-clock timestamps into startTime and
 * endTime and set hasClickEndBtn. The commit button then either resets the timer for sessions of
 * three minutes or less, or uploads the session with the typed reflection text. A successful
 * upload reloads today's list and calls setReStartView. Picking another calendar date reloads the
 * list for that date, and the input panels are shown only for today.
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

public class JingSitRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {
	
	
	private Button startBtn, endBtn;
	private TextView startTimeTv, endTimeTv , longTimeTv , dateTv;
	private Chronometer meter;
	private TextView commitTv;

	// 录入功能所需参数
	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Limit in weighted units from calculateLength, so the box takes up to 240 ASCII characters or
	 * 120 other characters.
	 */
	private final static int MAX_COUNT = 120;

	private ImageView addPicIv;
	private ListView mListView;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;

	private String kindNameStr;
	private RelativeLayout recordHeadRL;
	private LinearLayout headLL , recordBodyLL;
	private LinearLayout emptyView;

	private Calendar startCalendar , endCalendar;

	// 账号
	private String token;
	private EnvShare envShare;
	private TempDataShare tempDataShare;
	private String picName ,picPath;

	// 记录类别标题
	private TextView recordKindTv;

	/**
	 * Set once in initData. month is one-based. These values mark "today" for setViewVisib and for
	 * the list reload after an upload.
	 */
	private int year,month,day;//当前的时间

	/**
	 * Epoch milliseconds from System.currentTimeMillis. startTime == 0 means no session is
	 * running, which the end button and the resets rely on.
	 */
	private long startTime ,endTime;// 开始、结束时间

	/**
	 * Category id sent as sort_id on both upload and search, so records stay within this kind.
	 */
	private static final String sortId = "5";
	private static final String LABEL = "1";


	/**
	 * Chinese ordinals one to ten, appended to each list row title by its position in the server
	 * reply.
	 */
	private String[] indicateList = {"一","二","三","四","五","六","七","八","九","十"};// 指示栏

	private String recordString;
	
	
	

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
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));

		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date);


		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);


		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		recordKindTv.setText("静坐心得");
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submitting is refused until the end button has fixed endTime.
				if (!hasClickEndBtn ){
					Toast toast = Toast.makeText(JingSitRecordActivity.this,"请先结束计时后再提交",2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					// 180000 ms is three minutes. For example, a 170000 ms session lands here, and
					// the timer views are reset so a new session can start.
					if (endTime - startTime <= 180000) {
						Toast toast = Toast.makeText(JingSitRecordActivity.this,"计时小于3分钟，不能生成记录", 2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						startBtn.setVisibility(View.VISIBLE);
						meter.setVisibility(View.GONE);
						endBtn.setVisibility(View.VISIBLE);
						longTimeTv.setText("00:00");
						hasClickEndBtn = false;
						startTime = 0;
						startTimeTv.setVisibility(View.GONE);
						endTimeTv.setVisibility(View.GONE);
					} else {
						String  longTimeStr = longTimeTv.getText().toString().trim();
						String recordStr = mEditText.getText().toString().trim();

						// Both timestamps are passed to DateUtil.stampToDate as strings.
						// longTimeStr is the formatted duration already shown by the end button.
						upRecord(DateUtil.stampToDate(startTime+""),DateUtil.stampToDate(endTime+""),longTimeStr,recordStr,LABEL);
					}
				}
			}
		});

		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);

		//列表栏的跳转
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the detail screen for the tapped record. mListData and the adapter are
				// replaced together in getRecord, so position indexes the same list the adapter
				// shows.
				Intent intent = new Intent(JingSitRecordActivity.this,BloodPressDetailsActivity.class);
				intent.putExtra("kind","longtime");
				intent.putExtra("sortName","jingsit");
				intent.putExtra("pid",mListData.get(position).getId());

				startActivity(intent);
			}
		});
	}

	private void initData() {

		titleMiddleTv.setText("静坐记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		tempDataShare = new TempDataShare(this);
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();

		envShare = new EnvShare(this);
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		        //获取数据
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based: January gives 0, stored as 1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		dateTv.setText(year+"-"+month+"-"+day);
		// Loads today's records with the same date format that setViewVisib compares against.
		getRecord(LABEL, DateUtil.turnDate(year,month,day));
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
	protected void onSelDate(String data) {
		setViewVisib(data);
		dateTv.setText(data);
		getRecord(LABEL, data);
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
		super.onClick(v);
		switch(v.getId()){
			case R.id.skill_record_addpic:
				DialogUtils.openSelImgSoureDialog(this);
				break;

			case  R.id.fragment_jing_sit_start_btn:

				startBtn.setVisibility(View.GONE);
				meter.setVisibility(View.VISIBLE);
				// The chronometer is based on elapsed realtime for its display. startTime
				// separately records the wall clock used for upload and for the minimum-duration
				// check.
				meter.setBase(SystemClock.elapsedRealtime());
				meter.start();
				startTime = System.currentTimeMillis();
				break;

			case R.id.fragment_jing_sit_end_btn:
				// The end button does nothing before a session has been started.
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
				// The cast applies to the millisecond difference before dividing. For example,
				// 200000 ms gives 200 seconds for DateUtil.change to format.
				longTimeTv.setText(DateUtil.change((int) (endTime - startTime)/1000));
				break;
		}
	}
	/**
	 * Trims input that exceeds MAX_COUNT, then refreshes the remaining-count label.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// The listener is detached while the text is rewritten, so setText does not call back
			// into this watcher.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Removes one character before the cursor per pass until the weighted length fits,
			// moving the cursor back with it.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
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
	 * Weighs ASCII codes 1 to 126 as half a unit and every other character as one, then rounds.
	 * "abc" gives 1.5, which rounds to 2. Two Chinese characters give 2.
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
		// Shows MAX_COUNT minus the current weighted length, for example "剩余118字" after "abc".
		mTextView.setText("剩余"+String.valueOf((MAX_COUNT - getInputCount()))+"字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * Builds a time-based .png file name under the application image directory.
	 */
	private void getPicNameAndPath() {
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath()+"/"+picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The camera target path is saved in TempDataShare before the camera opens, so it can be
		// read back when the result returns.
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
	 * 上传记录
	 */
	public void upRecord (String startTime,  String endTime, String longTime,String recordContent ,final  String label) {

		// Sent as form fields. on_date and end_date carry the formatted start and end times, and
		// longtime carries the displayed duration.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "skill");
		upRecordMap.put("sort_id", sortId);
		upRecordMap.put("label", label);
		upRecordMap.put("on_date", startTime);
		upRecordMap.put("end_date", endTime);
		upRecordMap.put("attainment", recordContent);
		upRecordMap.put("longtime",longTime);// 加上长度

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.service-host.example/app/member/getRecord.php", upRecordMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");

					// Code 0 reloads today's list and clears the timer. Code 10 is the
					// ten-records-per-day limit. Any other code shows nothing.
					if ( Integer.parseInt(resultCode) == 0 ){
						getRecord(label,DateUtil.turnDate(year,month,day));
						setReStartView();

						Toast.makeText(JingSitRecordActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					}else if (Integer.parseInt(resultCode) == 10) {
						Toast.makeText(JingSitRecordActivity.this, "每天最多记录10条数据", Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(JingSitRecordActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});


	}

	/**
	 * 获取记录
	 */
	public  void  getRecord (String label,String date){
		// Asks for records of this category and label on the given date. The time field must match
		// the format of DateUtil.turnDate or the calendar selection.
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.service-host.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject.getString("result_code");
							resultObject.getString("msg");

							// The list is replaced only after the result code is checked and the reply parsed.
							if (resultCode.equals("0")) {
								JSONArray ReturnArr = resultObject.getJSONArray("return");
								List<RecordListBean> newData = new ArrayList<RecordListBean>();

								for (int i = 0; i < ReturnArr.length(); i++) {

									JSONObject tempObject = (JSONObject) ReturnArr.get(i);
									String pid = tempObject.getString("p_id");
									String timeStr = tempObject
											.getString("time");
									timeStr.substring(0, 10);
									// The part after the first ten characters is treated as the
									// time of day. A suffix such as " 08:30:00" splits into " 08",
									// "30" and "00", which gives the title " 08时30分静坐记录(一)" for
									// the first entry.
									String pTime = timeStr.substring(10);

									String[] splitTime = pTime.split(":");
									String title = splitTime[0] + "时" + splitTime[1] + "分" + "静坐记录" + "(" + indicateList[i] + ")";

									newData.add(new RecordListBean(pid, title,timeStr));
								}
								mListData = newData;

								// A new adapter is built on each load instead of mutating the old
								// list.
								mAdapter = new RecordListAdapter(mListData,JingSitRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")){
								mListData = new ArrayList<RecordListBean>();

								mAdapter = new RecordListAdapter(mListData,JingSitRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void requestFailure(Request request, IOException e, String failStr) {
						// On network failure the list is emptied so rows from an earlier date are
						// not left showing.
						mListData = new ArrayList<RecordListBean>();
						mAdapter = new RecordListAdapter(mListData,JingSitRecordActivity.this);
						mListView.setAdapter(mAdapter);
						Toast.makeText(JingSitRecordActivity.this, "获取记录失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 提交键后的操作
	 */
	public void setReStartView () {

		// Returns the timer area to its idle state after a successful upload, including clearing
		// the reflection text.
		startBtn.setVisibility(View.VISIBLE);
		meter.setVisibility(View.GONE);
		startTimeTv.setVisibility(View.GONE);

		endBtn.setVisibility(View.VISIBLE);
		endTimeTv.setVisibility(View.GONE);
		longTimeTv.setText("0时0分");

		mEditText.setText("");
		mEditText.setText("");

		// Zeroing startTime makes the end button ignore clicks again until start is pressed.
		endTime = 0;
		startTime = 0;
		hasClickEndBtn = false;

	}

	/**
	 * Set only by the end button. Cleared by the short-session reset and by setReStartView.
	 */
	private boolean hasClickEndBtn = false;


	/**
	 * 设置各种显示栏
	 */
	public void setViewVisib (String date) {

		// Recording is allowed only for today. Other dates show just the fetched list.
		if(date.equals(DateUtil.turnDate(year,month,day))) {

			recordBodyLL.setVisibility(View.VISIBLE);
			headLL.setVisibility(View.VISIBLE);
			recordHeadRL.setVisibility(View.VISIBLE);

		} else {

			recordBodyLL.setVisibility(View.GONE);
			headLL.setVisibility(View.GONE);
			recordHeadRL.setVisibility(View.GONE);
		}
	}
}
