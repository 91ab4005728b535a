/*
 * Times one practice session and uploads it with a short written note, then lists the records for
 * a chosen day. The start and end buttons stamp the wall-clock fields startTime and endTime and
 * drive the on-screen Chronometer. The commit listener requires that the end button was pressed
 * and that the span is over three minutes, then upRecord posts the form. A successful upload
 * reloads today's list through getRecord and clears the timer through setReStartView. Picking a
 * date in the base calendar calls onSelDate, which shows the recording area only for today and
 * reloads the list for that date.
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
 * @function : 八部长寿功的计时与心得记录
 */
public class GongChangShouGongRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {

	/**
	 * Sent as the label field on both upload and search, so records written here are read back
	 * with the same value.
	 */
	private static final String LABEL = "3";
	// 类型的ID
	private static final String sortId = "6";

	// 记录练功的布局
	private LinearLayout recordBodyLL;
	/**
	 * Shown or hidden together with headLL and recordBodyLL by setViewVisib, so the recording area
	 * only appears when today is selected.
	 */
	private RelativeLayout recordHeadRL;
	// 练功的开始和结束时间
	private TextView startTimeTv, endTimeTv;
	// 练功的开始和结束按钮
	private Button startBtn, endBtn;
	// 开始和结束的long
	private long startTime, endTime;
	// 开始和结束的Calendar
	private Calendar startCalendar, endCalendar;
	// 练功的总时间
	private TextView longTimeTv;
	// 练功的记录时间
	private TextView dateTv;
	// 记录头布局
	private LinearLayout headLL;
	// 记录类型的名称
	private TextView recordKindTv;
	// 难点的记录
	private EditText mEditText = null;
	/**
	 * Shows how many characters are left under MAX_COUNT, kept current by setLeftCount.
	 */
	private TextView mTextView = null;
	// 添加图片的button
	private ImageView addPicIv;
	// 提交的按钮
	private TextView commitTv;
	/**
	 * Rebuilt in getRecord whenever the server answers with code 0 or 8; other answers keep the
	 * existing adapter.
	 */
	private RecordListAdapter mAdapter;
	/**
	 * One list shared by the adapter, getRecord and the item-click handler; getRecord clears and
	 * refills it in place, so list positions match the server's order.
	 */
	private List<RecordListBean> mListData;
	// 显示listview
	private ListView mListView;
	// 计时器
	private Chronometer meter;
	/**
	 * Holds the camera photo path that onOpenCameraClick writes before it launches the camera.
	 */
	private TempDataShare tempDataShare;
	private EnvShare envShare;
	// 记录的难点的字符串
	private String recordString;
	private String kindNameStr;
	/**
	 * Filled by getPicNameAndPath before either the camera or the album is opened.
	 */
	private String picPath;
	private String picName;

	// token
	private String token;
	// 记录当前选中的年月日
	private int year, month, day;
	// 设置输入的最大的字符数
	private static final int MAX_COUNT = 120;
	// 练功记录的编号数字
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };
	// 定义标志，判断是否点击了endBtn
	private boolean hasClickEndBtn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * findView must run first because setListener attaches handlers to the fields it fills;
	 * initData runs last because getRecord's callback writes into mListData and sends token, both
	 * of which initData sets.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	/**
	 * @function : 初始化视图
	 */
	private void findView() {
		startBtn = (Button) findViewById(R.id.fragment_jing_sit_start_btn);
		endBtn = (Button) findViewById(R.id.fragment_jing_sit_end_btn);
		startTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_end_time_tv);
		longTimeTv = (TextView) findViewById(R.id.fragment_jing_sit_long_time_tv);
		meter = (Chronometer) findViewById(R.id.fragment_jing_sit_timer);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);
		// 难点的记录
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		// The watcher is attached before setLeftCount, so an empty field shows 120 left and every
		// later edit keeps the count current.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The list switches to this placeholder view while its adapter has no rows.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		dateTv = (TextView) findViewById(R.id.fragment_jing_sit_record_date);
		headLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		recordKindTv.setText("长寿功心得");
	}

	/**
	 * @function : 初始化事件
	 */
	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 定义一个变量记录练功时间差的总毫秒数
				long longSecondTime = 0;
				// endTime is only set by the end button, so a commit before it is refused.
				if (!hasClickEndBtn) {
					Toast toast = Toast.makeText(
							GongChangShouGongRecordActivity.this, "请先结束计时后再提交",
							2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Difference of two System.currentTimeMillis stamps, in milliseconds.
				longSecondTime = endTime - startTime;
				// Duration limit: 180000 ms is 3 minutes, and because the test is <=, a session of
				// exactly 3 minutes is also rejected. The timer views and the recorded times go
				// back to their start state.
				if (longSecondTime <= 180000) {
					Toast toast = Toast.makeText(
							GongChangShouGongRecordActivity.this, "计时小于3分钟，不能生成记录",
							2000);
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
					return;
				}

				// Uploads the duration text that the end button wrote into longTimeTv, exactly as
				// shown.
				String longTime = longTimeTv.getText().toString().trim();
				String recordStr = mEditText.getText().toString().trim();
				// The millisecond stamp is passed to DateUtil.stampToDate as a decimal string.
				String startDate = DateUtil.stampToDate("" + startTime);
				String endDate = DateUtil.stampToDate("" + endTime);

				upRecord(startDate, endDate, longTime, recordStr, LABEL);
				// The views are reset once the server reply confirms the upload.
			}
		});
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(
						GongChangShouGongRecordActivity.this,
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("sortName", "changshougong");
				// Sends the server id of the tapped row to the details screen.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * @function : 初始化数据
	 */
	private void initData() {
		titleMiddleTv.setText("八部长寿功记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		tempDataShare = new TempDataShare(this);
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();

		envShare = new EnvShare(this);
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		// 得到当前的日期
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March gives 2 + 1 = 3; the date label is built
		// without zero padding.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(year + "-" + month + "-" + day);
		// Uses the DateUtil.turnDate form, which setViewVisib later compares against the date
		// picked in the calendar.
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
		// Fills the calendar fields that the base activity uses.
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
		// Visibility is set before the reload, so for a past day only the list is shown while its
		// records arrive.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(LABEL, date);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(GongChangShouGongRecordActivity.this);
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(View.GONE);
			// The start button hides itself, so it can't be pressed twice in one session. The
			// Chronometer base is set to elapsedRealtime so the display counts from zero, while
			// startTime uses wall-clock time for the upload.
			meter.setVisibility(View.VISIBLE);
			// 打开计时器
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();
			startTime = System.currentTimeMillis();
			break;
		case R.id.fragment_jing_sit_end_btn:
			// A zero startTime means start was never pressed or the session was reset, so the
			// press does nothing and hasClickEndBtn stays false.
			if (startTime == 0) {
				break;
			}
			// 给hasClickEndBtn赋值，表示已经点击了EndBtn
			hasClickEndBtn = true;
			meter.stop();
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.GONE);
			// 显示开始计时的时间
			startTimeTv.setVisibility(View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));
			endBtn.setVisibility(View.GONE);
			endTimeTv.setVisibility(View.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The span is cast to int and then divided by 1000, giving whole seconds; 200500 ms
			// gives 200.
			longTimeTv.setText(DateUtil
					.change((int) (endTime - startTime) / 1000));
			break;
		default:
			break;
		}
	}

	/**
	 * Weighs the text for the length limit: each char with code 1 to 126 counts half and any other
	 * counts one, and the sum is rounded. "ab中" weighs 0.5 + 0.5 + 1 = 2, and "abc" weighs 1.5,
	 * which rounds to 2, so up to 240 ASCII chars fit under the limit of 120.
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
		public void afterTextChanged(Editable s) {
			// Records where the edit ended so that overflow is trimmed at the cursor.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Each pass removes the char just before the cursor and moves both marks back by
				// one, until the whole text weighs at most MAX_COUNT. Text pasted past the limit
				// is therefore trimmed from its end backward.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// The text is set while the watcher is detached, so this call doesn't run the watcher
			// again; the cursor is then put back at the trimmed point.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
			// The commit listener reads mEditText directly rather than this field.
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
	 * @function 获取图片的名子和路径
	 */
	private void getPicNameAndPath() {
		// The name comes from the current time with a .png suffix, and the path joins it to the
		// app's image folder.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The photo path is stored before the camera is launched.
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(this, MyApplication.getImgPath(), picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		getPicNameAndPath();
		// A name and path are generated here too, but unlike the camera branch nothing is stored.
		PictureUtil.openPhonePhotoAlbum(this);
	}

	@Override
	public void onCancelClick() {
	}

	/**
	 * 开始与结束时间，时间差， 难点的描述，label 记录的标签
	 */
	public void upRecord(final String startTime, final String endTime,
			final String longTime, String recordContent, final String label) {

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
		// postAsync is called statically; the instance from getInstance is not used.
		OkHttpManager.postAsync("https://www.record-host.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject resultObject;
						try {
							resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");

							// Code 0 reloads the list for today, whatever date is selected, and
							// then resets the timer and the note. Code 10 reports the limit of 10
							// records a day. Any other code shows nothing and keeps the timer
							// state, so the user can submit again.
							if (Integer.parseInt(resultCode) == 0) {
								// 刷新数据
								getRecord(
										label,
										DateUtil.turnDate(year, month, day));
								Toast.makeText(
										GongChangShouGongRecordActivity.this,
										"上传成功", Toast.LENGTH_SHORT).show();
								setReStartView();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(
										GongChangShouGongRecordActivity.this,
										"每天最多记录10条数据",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(
									GongChangShouGongRecordActivity.this,
									"上传失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						// On a network failure the server's fail text is shown, and the finished
						// session stays on screen for a retry.
						Toast.makeText(GongChangShouGongRecordActivity.this,
								failStr, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 展示当天的记录
	 * 
	 * @param date
	 */
	public void getRecord(String label, final String date) {
		// Searches the records for one date with the same token, sortId and label used by
		// upRecord, then fills mListData.
		Map<String, String> getRecordMap = new HashMap<String, String>();

		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.record-host.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject resultObject;
						try {
							resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							// getString throws when msg is absent, which sends control to the
							// catch block before the list is cleared.
							resultObject.getString("msg");
							// The list is cleared before any branch, so any answer other than 0
							// leaves it empty.
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");
								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) (returnArr
											.get(i));
									// 获取接口返回的数据
									String pId = itemObject.getString("p_id");
									String time = itemObject.getString("time");
									// Takes everything from index 10 of time and splits it on
									// colons; the first two parts become the hour and minute in
									// the row title.
									String hm = time.substring(10);
									String[] hmArr = hm.split(":");
									String title = hmArr[0] + "时"
											+ hmArr[1] + "分" + "八部长寿功记录"
											+ "(" + indicateList[i] + ")";
									mListData.add(new RecordListBean(pId,
											title, time));
								}
								mAdapter = new RecordListAdapter(mListData,
										GongChangShouGongRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")) {
								mAdapter = new RecordListAdapter(mListData,
										GongChangShouGongRecordActivity.this);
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

					// On failure the list keeps whatever it last showed.
					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {

					}
				});
	}

	/**
	 * 设置可视化
	 */
	public void setViewVisib(String date) {
		// Matches the picked date against today's date in the DateUtil.turnDate form.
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
	 * @function : 重置数据
	 */
	public void setReStartView() {
		// Returns the views and timing fields to their pre-start state after an upload; the
		// duration reads "0时0分" here, whereas the short-session reset sets "00:00".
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
		hasClickEndBtn = false;
	}
}
