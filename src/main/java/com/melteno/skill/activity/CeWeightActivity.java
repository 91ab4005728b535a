/*
 * Shows one day's weight records and lets the user post a new weight with a short note for the
 * current day. onCreate runs findView, setListener and initData in that order, and initData reads
 * the token before the first getRecord request. The year, month and day fields hold today's date.
 * setViewVisib compares the chosen date with them to decide whether the input area is shown. Both
 * network calls post form maps through OkHttpManager, and the server's result_code decides whether
 * the list or the input fields change.
 */
package com.melteno.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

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
 * 体重活动
 * 
 */
public class CeWeightActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * headLL, recordHeadRL and recordBodyLL are shown or hidden together by setViewVisib, so the
	 * input area only appears for today.
	 */
	private LinearLayout headLL;
	private EditText recordEt;
	private RelativeLayout recordHeadRL;
	private TextView recordKindTv;
	private TextView dateTv;
	private String token;
	private EnvShare envShare;
	private TextView commitTv;
	private ListView mListView;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;
	private Button connBtn;
	/**
	 * Holds the trimmed note text from the most recent submit attempt.
	 */
	private String recordString;
	private LinearLayout recordBodyLL;
	/**
	 * Today's date, with a 1-based month, reset in initData and onRestart. A date picked in the
	 * calendar is never written here.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListener uses mListView and connBtn, so findView must run first.
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		headLL = (LinearLayout) findViewById(R.id.activity_ce_weight_record_head);
		recordEt = (EditText) findViewById(R.id.activity_ce_weight_record);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		dateTv = (TextView) findViewById(R.id.activity_ce_weight_record_date);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);

		// The note box is capped at 120 units by mTextWatcher, and setLeftCount shows the starting
		// remainder before any typing.
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The list shows the no-data view whenever mListData has no entries.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));

		connBtn = (Button) findViewById(R.id.fragment_ce_weight_conn);
		recordKindTv.setText("体重记录心得");
	}

	private void setListener() {
		connBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CeWeightActivity.this, CeWeightByMachineScanActivity.class));
			}
		});
		commitTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank weight clears both the weight and note fields and shows a centred toast,
				// and no request is sent.
				if (TextUtils.isEmpty(recordEt.getText().toString().trim())) {
					setRestartRecord();
					Toast toast = Toast.makeText(CeWeightActivity.this, "请输入有效的体重", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					String weightRecord = recordEt.getText().toString().trim();
					recordString = mEditText.getText().toString().trim();
					// The fields are cleared once the server confirms the upload.
					upRecord(weightRecord, recordString);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CeWeightActivity.this, CeWeightRecordDetailActivity.class);
				// position indexes mListData directly because every adapter built in getRecord
				// wraps that same list.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		titleMiddleTv.setText("体重记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);

		envShare = new EnvShare(this);
		token = envShare.getToken();
		mListData = new ArrayList<RecordListBean>();
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the month people use.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		dateTv.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day));
		// The token must be set before this call because getRecord puts it in the request map.
		getRecord(DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void setBaseContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ce_weight);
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
		// Assigns the calendar widgets to fields that BaseFragmentActivity declares, from ids in
		// this activity's layout.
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
	protected void findSlideShowView() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen resets the view to today, which shows the input area
		// again and reloads today's list.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		dateTv.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day));
		setViewVisib(DateUtil.turnDate(year, month, day));
		getRecord(DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void onSelDate(String selDate) {
		// setViewVisib compares selDate with the DateUtil.turnDate result for today, so the input
		// area only returns when the text matches exactly.
		setViewVisib(selDate);
		dateTv.setText(selDate);
		getRecord(selDate);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 计算输入字数

	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Ordinal labels added to record titles by list position, so index 0 gets the first label.
	 */
	private String[] indicateList = new String[] { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	// 监听记录可输输入的字数
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			// The listener is removed before the text is edited, because setText inside the
			// handler would otherwise call afterTextChanged again.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			mEditText.removeTextChangedListener(mTextWatcher);

			// Removes the character just before the cursor until the note fits. For example, 119
			// units plus a pasted pair of wide characters is 121, so one is removed to leave 120.
			while (calculateLength(s.toString()) > 120) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// The cursor returns to editStart, which has moved back one place for each deleted
			// character.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	// 统计所输字数
	private long calculateLength(CharSequence c) {
		// ASCII codes 1 to 126 count half a unit and every other char counts one. For example,
		// "ab" plus one wide character gives 0.5 + 0.5 + 1 = 2. "abc" gives 1.5, which Math.round
		// makes 2.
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
		// The remainder is 120 minus the rounded unit count, so 30 wide characters leave 90.
		mTextView.setText("剩余" + String.valueOf((120 - getInputCount())) + "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	// 上传记录
	public void upRecord(String weight, String recordContent) {
		Map<String, String> upRecordMap = new HashMap<String, String>();
		// The "weight" action with the token, weight text and note forms the upload request.
		upRecordMap.put("token", token);
		upRecordMap.put("action", "weight");
		upRecordMap.put("weight", weight);
		upRecordMap.put("record_content", recordContent);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitness-app.example/app/member/getTest.php", upRecordMap,
				new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				JSONObject resultObject;
				try {
					resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					// Code 0 clears the inputs and reloads today's list even if the calendar is on
					// another date. Code 10 only shows the daily-limit toast, and any other code
					// changes nothing.
					if (Integer.parseInt(resultCode) == 0) {
						setRestartRecord();
						getRecord(DateUtil.turnDate(year, month, day));
						Toast.makeText(CeWeightActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(resultCode) == 10) {
						Toast.makeText(CeWeightActivity.this, "每天最多记录10条数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(CeWeightActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 查询记录
	public void getRecord(String date) {
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "weight_time");
		getRecordMap.put("time", date);
		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitness-app.example/app/member/getTest.php", getRecordMap,
				new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				JSONObject resultObject;
				try {
					resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					resultObject.getString("msg");
					// The list is cleared before the result code is checked, so any non-zero code
					// leaves an empty list on screen. A failed request also empties the list and
					// shows a toast.
					mListData.clear();
					// The "return" array is only read when the code is "0".
					if (resultCode.equals("0")) {
						JSONArray returnArr = resultObject.getJSONArray("return");
						for (int i = 0; i < returnArr.length(); i++) {
							JSONObject itemObject = (JSONObject) returnArr.get(i);
							String pId = itemObject.getString("p_id");
							String time = itemObject.getString("time");
							time.substring(0, 10);
							// Everything after the first ten characters of time is split on
							// colons, and the first two pieces become the hour and minute in the
							// title.
							String timefim = time.substring(10);
							String[] timeArr = timefim.split(":");
							String title = timeArr[0] + "时" + timeArr[1] + "分" + "体重记录" + "(" + indicateList[i] + ")";
							mListData.add(new RecordListBean(pId, title, time));
						}
						// A new adapter over the same mListData is set on every response, so the
						// ListView and the item click handler always see one list.
						mAdapter = new RecordListAdapter(mListData, CeWeightActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else if (resultCode.equals("10")) {
						mAdapter = new RecordListAdapter(mListData, CeWeightActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(CeWeightActivity.this, "每人每天最多纪录10条数据", Toast.LENGTH_SHORT).show();
					} else {
						mAdapter = new RecordListAdapter(mListData, CeWeightActivity.this);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				mListData.clear();
				mAdapter = new RecordListAdapter(mListData, CeWeightActivity.this);
				mListView.setAdapter(mAdapter);
				Toast.makeText(CeWeightActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setViewVisib(String selDate) {
		// Only a date equal to today's formatted date shows the weight, note and header sections.
		// Any other date hides all three.
		if (selDate.equals(DateUtil.turnDate(year, month, day))) {
			recordBodyLL.setVisibility(View.VISIBLE);
			headLL.setVisibility(View.VISIBLE);
			recordHeadRL.setVisibility(View.VISIBLE);
		} else {
			recordBodyLL.setVisibility(View.GONE);
			headLL.setVisibility(View.GONE);
			recordHeadRL.setVisibility(View.GONE);
		}
	}

	public void setRestartRecord() {
		// Clears both the weight and the note, and the watcher then resets the remaining count to
		// 120.
		recordEt.setText("");
		mEditText.setText("");
	}
}
