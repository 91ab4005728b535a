/*
 * Lets the user write a meal note for today and lists the notes the server holds for a chosen
 * date. On create, views are bound, listeners are attached, and initData saves today's year, month
 * and day and then fetches today's list through getRecord. When the base calendar reports a date
 * through onSelDate, the list for that date is fetched and the entry form is shown only if that
 * date is today. The commit button turns the checked radio button into a meal-type code and calls
 * upRecord; a success code refetches today's list and clears the form. A TextWatcher cuts input
 * beyond MAX_COUNT weighted units and updates the remaining-count label.
 */
package com.melteno.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 饮食记录
 *
 */
public class ShiRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView commitTv;
	private RadioButton breakfastRB, lunchRB, dinnerRB;
	private EditText recordEt;

	/**
	 * mEditText holds the note the commit button sends, and it is the field the length counter
	 * watches; recordEt is only cleared after an upload.
	 */
	private EditText mEditText = null;
	private TextView mTextView = null;

	/**
	 * Set on each commit to one of the three meal codes below and sent as mail_type.
	 */
	private String dinnerType;
	private static final String LUNCHMAILTYPE = "2";
	private static final String BREAKFASTMAILTYPE = "1";
	private static final String DINNERMAILTYPE = "3";
	/**
	 * Sent as sort_id with both the upload and the search request.
	 */
	private static final String sortId = "8";
	/**
	 * Label used for every upload and fetch on this screen.
	 */
	private static final String SHI_LABEL = "1";
	private EnvShare envShare;
	private String token;
	private TextView dateTv;
	private String recordString;
	private RecordListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Shared by the getRecord callbacks, which refill it, and the item click listener, which reads
	 * the id at the clicked position.
	 */
	private List<RecordListBean> mListData;

	private TextView recordKindTv;
	private RelativeLayout recordHeadRL;
	private LinearLayout recordBodyLL;
	private LinearLayout headLL;

	/**
	 * Today's date, set once in initData; it decides when the form is visible and which date is
	 * refetched after an upload.
	 */
	private int year, day, month;
	/**
	 * Suffix for row i of the fetched list, with ten entries for row indexes 0 to 9.
	 */
	private String[] indicateList = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	/**
	 * Limit in calculateLength units, for example 120 Chinese characters or 240 ASCII characters.
	 */
	private static final int MAX_COUNT = 120;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Order matters: findView must bind commitTv and mListView before setListener uses them,
		// and initData goes last because its fetch callback fills mListView.
		findView();
		setListener();
		initData();
	}

	private void findView() {
		headLL = (LinearLayout) findViewById(R.id.activity_shi_skill_record_head);
		breakfastRB = (RadioButton) findViewById(R.id.activity_shi_skill_breakfast);
		lunchRB = (RadioButton) findViewById(R.id.activity_shi_skill_lunch);
		dinnerRB = (RadioButton) findViewById(R.id.activity_shi_skill_dinner);
		recordEt = (EditText) findViewById(R.id.activity_shi_skill_record);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		dateTv = (TextView) findViewById(R.id.activity_shi_skill_record_date);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);

		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);

		mEditText.addTextChangedListener(mTextWatcher);
		// Puts the cursor at the end and shows the starting count, which is 120 for an empty
		// field.
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The empty view is shown whenever the adapter has zero rows, for example after a failed
		// or non-zero fetch.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));

		recordKindTv.setText("食本事心得");

	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no radio button checked, only a toast is shown and no request is sent.
				if (breakfastRB.isChecked() || lunchRB.isChecked()
						|| dinnerRB.isChecked()) {
					String dinnerRecord = mEditText.getText().toString()
							.trim();
					// 饭的类型
					if (breakfastRB.isChecked()) {
						dinnerType = BREAKFASTMAILTYPE;
					} else if (lunchRB.isChecked()) {
						dinnerType = LUNCHMAILTYPE;
					} else {
						dinnerType = DINNERMAILTYPE;
					}
					// Start, end and duration are sent as empty strings for a meal note, and the
					// trimmed note is sent even if it is empty.
					upRecord("", "", "", dinnerRecord, SHI_LABEL, dinnerType);
				} else {
					Toast toast = Toast.makeText(ShiRecordActivity.this,
							"请选择您要记录的三餐种类", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShiRecordActivity.this, BloodPressDetailsActivity.class);
				intent.putExtra("kind", "yinshi");
				// The position indexes mListData directly because the adapter is built from this
				// same list.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);

			}
		});

	}

	private void initData() {
		// titleMiddleTv and titleRightTv are inherited from BaseFragmentActivity.
		titleMiddleTv.setText("每日饮食管理记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);
		envShare = new EnvShare(this);
		token = envShare.getToken();
		mListData = new ArrayList<RecordListBean>();

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, which is the form
		// DateUtil.turnDate receives here.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);

		// The label shows year-month-day without padding, while the request date is built by
		// DateUtil.turnDate.
		dateTv.setText(year + "-" + month + "-" + day);
		getRecord(SHI_LABEL, DateUtil.turnDate(year, month, day));

	}

	@Override
	protected void setBaseContentView() {
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shi_skill_record);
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
		// These inherited fields are bound to the calendar widgets in this screen's layout.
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
		// The date must have the same format as DateUtil.turnDate output, because setViewVisib
		// compares the two strings.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(SHI_LABEL, date);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void findSlideShowView() {

	}

	/**
	 * 计算分享内容的长度，一个汉字或日文或中文长度为1，两个英文字母长度为1，不足1按1计算
	 *
	 * @param c
	 * @return;
	 */
	private long calculateLength(CharSequence c) {
		// Each character with a code from 1 to 126 adds 0.5 and any other character adds 1, and
		// the total is rounded: "ab" gives 1, "abc" gives 1.5, which rounds to 2, and "中a" gives
		// 1.5, which also rounds to 2.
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
	 * 随着用户的输入，改变提示
	 */
	private void setLeftCount() {
		mTextView.setText("剩余"
				+ String.valueOf(((MAX_COUNT - getInputCount()))) + "字");
	}

	/**
	 * 获取用户输入的分享内容字数
	 *
	 * @return;
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor position is saved before any deletion so the cut can work backward from
			// it.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText moves the cursor, so the saved position is restored next.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			// 恢复监听器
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
	 * 上传记录
	 *
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param longTime
	 *            时长
	 * @param maillType
	 *            饭的种类
	 */
	public void upRecord(final String startTime, final String endTime,
			final String longTime, String recordContent, final String label,
			final String maillType) {
		// on_date, end_date and longtime are sent exactly as passed; the commit button passes
		// empty strings.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "skill");
		upRecordMap.put("sort_id", sortId);
		upRecordMap.put("label", label);
		upRecordMap.put("on_date", startTime);
		upRecordMap.put("end_date", endTime);
		upRecordMap.put("attainment", recordContent);
		upRecordMap.put("longtime", longTime);
		upRecordMap.put("mail_type", maillType);

		OkHttpManager.getInstance().postAsync(
				"https://api.example/app/member/getRecord.php",
				upRecordMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String resultCode = jsonObject
									.getString("result_code");
							if (Integer.parseInt(resultCode) == 0) {
								// Refetches using the saved today fields rather than the label's
								// date; the form is only visible for today, so this matches the
								// list shown.
								getRecord(
										label,
										DateUtil.turnDate(year, month, day));
								Toast.makeText(ShiRecordActivity.this, "上传成功", 0)
										.show();
								// Clears the meal choice and both text fields; clearing mEditText
								// fires the watcher, which resets the remaining count.
								setRestartRecord();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(ShiRecordActivity.this,
										"每天最多记录10条数据", 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						Toast.makeText(ShiRecordActivity.this, "上传失败", 0).show();
					}
				});
	}

	/**
	 * 从服务器获取记录
	 *
	 * @param label
	 *            记录种类
	 * @param dateString
	 *            指定时间
	 */
	public void getRecord(String label, String dateString) {
		// The label and date select which day's records the server returns.
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", dateString);

		OkHttpManager.getInstance().postAsync(
				"https://api.example/app/member/getRecord.php",
				getRecordMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {

						try {
							JSONObject obj = new JSONObject(result);
							String result_code = obj.getString("result_code");
							String msg = obj.getString("msg");
							String p_id = "";
							String on_date = "";

							// 时间格式为yyyy-MM-dd HH:mm:ss
							String on_time = "";
							// The list is cleared before the code is checked, so any non-zero code
							// leaves an empty list.
							mListData.clear();
							if (result_code.equals("0")) {
								JSONArray array = obj.getJSONArray("return");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = (JSONObject) array
											.get(i);
									p_id = jsonObject.getString("p_id");
									on_date = jsonObject.getString("time");
									// The time has the form yyyy-MM-dd HH:mm:ss, so the first 10
									// characters are the date; substring(10) keeps the leading
									// space, and " 08:30:15" splits into " 08", "30" and "15",
									// giving an hour and a minute for the row label.
									on_time = on_date.substring(0, 10);

									String time = on_date.substring(10);
									String[] arrs = time.split(":");
									String list_name = arrs[0] + "时"
											+ arrs[1] + "分"
											 + "食本事记录"
											+ "("
											+ indicateList[i]
											+ ")";
									mListData.add(new RecordListBean(p_id,
											list_name, on_date));
								}
								// Each branch builds a new adapter over the same list so the
								// ListView shows the refilled or cleared data.
								mAdapter = new RecordListAdapter(mListData,
										ShiRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (result_code.equals("10")) {
								mAdapter = new RecordListAdapter(mListData,
										ShiRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(ShiRecordActivity.this,
										"每人每天最多纪录10条数据", 0).show();
							} else {
								mAdapter = new RecordListAdapter(mListData,
										ShiRecordActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						// mAdapter is null until the first successful response, which is why it is
						// checked before it is notified.
						mListData.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						Toast.makeText(ShiRecordActivity.this, "获取记录失败", 0).show();
					}
				});
	}

	/**
	 * 根据选择的时间判断是否显示提交记录控件
	 *
	 * @param date
	 */
	public void setViewVisib(String date) {
		// The header and entry form are shown only when the selected date equals today's turnDate
		// string.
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
	 * 清除之前预留的数据
	 */
	public void setRestartRecord() {
		((RadioGroup) breakfastRB.getParent()).clearCheck();
		// This runs after the parent RadioGroup of breakfastRB has had its check cleared, so the
		// next commit needs a new meal choice.
		recordEt.setText("");
		mEditText.setText("");
	}
}
