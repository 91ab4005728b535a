/*
 * Shows the note screen: the user writes a titled note for today, uploads it, and browses the
 * notes saved for any date picked from the inherited calendar. onCreate runs init, which finds the
 * views, attaches the listeners and then loads data; initData reads the token and today's date and
 * fetches today's list through getRecord. The commit button validates both inputs and passes them
 * to upRecord, which on success refetches today's list and clears the inputs. Picking a date in
 * onSelDate shows or hides the input areas via setViewVisib and reloads the list. mTextWatcher
 * keeps the content within MAX_COUNT weighted units, and mListData backs both the adapter and the
 * item click.
 */
package com.melteno.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

/**X5笔记 记录页面*/

public class SkillNoteActivity extends BaseFragmentActivity implements
View.OnClickListener {
	private TextView dateTv;  // 日期
	private LinearLayout recordTitleLL;  // 笔记标题的布局
	private LinearLayout recordBodyLL;  // 笔记内容的布局
	private ListView mListView;
	private TextView commitTv;  // 提交按钮
	private TextView recordKindTv;  // 笔记的种类
	private EditText recordTitle;  // 笔记的标题
	private EditText mEditText = null;
	private TextView mTextView = null;
	private EnvShare envShare;
	private RecordListAdapter mAdapter;
	/**
	 * Backing list for the adapter, cleared and refilled by every getRecord response, so a clicked
	 * position indexes into the latest fetched data.
	 */
	private List<RecordListBean> mListData;
	
	private RelativeLayout recordHeadRL;
	
	/**
	 * Measured in calculateLength units, where ASCII counts 0.5 and other characters 1. That
	 * allows, for example, 120 Chinese characters or 240 Latin letters.
	 */
	private static final int MAX_COUNT = 120;//篇幅(每个汉字记一个，其它字符每两个记一个)

	/**
	 * Read once in initData and sent with every upload and search request.
	 */
	private String token;
	
	private String recordString;
	
	/**
	 * Today's date, captured once in initData with a 1-based month. Date selection never changes
	 * these, so uploads always refresh today and setViewVisib compares against today.
	 */
	private int year, month, day;
	
	// 中文数字一到十
	private String indicateList[] = new String[] { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run after super.onCreate, which is where the base class is expected to set the
		// content view via setBaseContentView.
		init();
	}

	private void init() {
		// Views must be found before listeners are attached and before initData writes into dateTv
		// and the list.
		findView();
		setListener();
		initData();
	}
	
	
	/**查找控件**/
	private void findView() {
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		dateTv = (TextView) findViewById(R.id.activity_skill_note_record_date);
		recordTitle= (EditText) findViewById(R.id.activity_skill_note_record_title);
		recordTitleLL= (LinearLayout) findViewById(R.id.activity_skill_note_record_title_ll);
		recordKindTv = (TextView) findViewById(R.id.record_name_tv);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);
		
		// 添加加输入框变化的监听器
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		mEditText.addTextChangedListener(mTextWatcher);
		// Puts the cursor at the end of any preset text. setLeftCount then shows the starting
		// remainder, which is 剩余120字 for an empty field.
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// The no-data layout is shown whenever the adapter is empty, including after a failed
		// fetch.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));
		recordKindTv.setVisibility(View.GONE);
	}

	/**提交及列表点击事件**/
	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is checked before the content. Whitespace-only input counts as empty,
				// and either failure keeps what was typed.
				if (TextUtils.isEmpty(recordTitle.getText().toString().trim())) {
					Toast toast=Toast.makeText(SkillNoteActivity.this, "请输入有效的笔记标题", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(mEditText.getText().toString().trim())) {
					Toast toast=Toast.makeText(SkillNoteActivity.this, "请输入有效的笔记", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					// Both strings are trimmed before upload. The fields are cleared once the
					// upload succeeds.
					recordString = mEditText.getText().toString().trim();
					String recordTitleStr = recordTitle.getText().toString().trim();
					upRecord(recordTitleStr,recordString);
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen is told this is a note via kind "skillnote" and receives the
				// server id of the clicked entry as pid.
				Intent intent = new Intent(SkillNoteActivity.this, BloodPressDetailsActivity.class);
				intent.putExtra("kind", "skillnote");
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	/**加载数据**/
	private void initData() {
		// titleMiddleTv and titleRightTv are inherited from BaseFragmentActivity.
		titleMiddleTv.setText("笔记记录");
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);
		envShare = new EnvShare(this);
		token = envShare.getToken();
		mListData = new ArrayList<RecordListBean>();

		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
		year = ca.get(Calendar.YEAR); // 获取年份
		// Calendar.MONTH is zero-based, so January gives 0 and becomes 1 here.
		month = ca.get(Calendar.MONTH) + 1; // 获取月份
		day = ca.get(Calendar.DATE);// 获取日
		// Shown without zero padding, so month 3 appears as 3 rather than 03.
		dateTv.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day));
		// The same DateUtil.turnDate(year, month, day) string is the key used by setViewVisib and
		// by the refresh after an upload.
		getRecord(DateUtil.turnDate(year, month, day));
	}

	@Override
	protected void setBaseContentView() {
		// requestWindowFeature has to come before setContentView, or the window feature is
		// rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_skill_note);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
			
	}
	
	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	protected void findCalendarView() {
		// Binds the calendar widgets declared by the base class, which drives date picking and
		// calls onSelDate.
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
		// The date string from the calendar must match the turnDate format exactly, or the input
		// areas stay hidden even for today.
		setViewVisib(date);
		dateTv.setText(date);
		getRecord(date);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * 计算输入内容的长度 <br>
	 * 一个汉字、日韩文长度为1，英文字符长度为0.5，结果四舍五入，如7.5个长度算8个，7.2个长度算7个
	 * 
	 * @param c
	 *            需要计算的内容
	 * @return 四舍五入后的长度
	 */
	private long calculateLength(CharSequence c) {
		// Characters 1 to 126 add 0.5 and every other char adds 1, then the sum is rounded half
		// up. "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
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
		// Because the watcher trims the content to MAX_COUNT, the shown remainder normally stays
		// between 0 and 120.
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	/**
	 * 获取用户输入的笔记内容字数
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}
	
	/**监听粘贴、输入字符总字数是否大于120*/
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
			// The selection marks the end of the newly inserted text. The loop below deletes
			// backwards from there, so the latest input is removed first.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// Example: with 120 Chinese characters present, typing "a" at the end gives 120.5,
			// which rounds to 121. One pass deletes the "a" and the length returns to 120.
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			// The cursor goes back by one for each deleted character, so it stays where the
			// surviving input ends.
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}
	};

	/**上传笔记*/
	public void upRecord(String title, String recordContent) {
		// The upload and the search use the same endpoint and are told apart only by the action
		// value, "text" here and "text_search" in getRecord.
		Map<String, String> upRecordMap = new HashMap<String, String>();
		upRecordMap.put("token", token);
		upRecordMap.put("action", "text");
		upRecordMap.put("content", recordContent);
		upRecordMap.put("title", title);
		OkHttpManager.getInstance().postAsync("https://www.healthnotes.example/app/member/text.php", upRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						JSONObject upRecordObject;
						try {
							upRecordObject = new JSONObject(result);
							String mResult_code = upRecordObject.getString("result_code");
							// Code 0 reloads today's list, whatever date is displayed, and clears
							// the inputs. Code 10 means the daily limit is reached. Any other code
							// shows nothing.
							if(Integer.parseInt(mResult_code) == 0){
								getRecord(DateUtil.turnDate(year, month, day));
								setRestartRecord();
								// Clearing the content fires the watcher, so the counter resets to
								// the full 120.
								Toast.makeText(SkillNoteActivity.this, "上传成功", 0).show();
							}else
							if (Integer.parseInt(mResult_code) == 10) {
								Toast.makeText(SkillNoteActivity.this, "每天最多记录10条数据", 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e, String failStr) {
						// On a network failure the typed title and content stay in place for
						// another try.
						Toast.makeText(SkillNoteActivity.this, "上传失败", 0).show();
					}
				});
	}

	/**获取指定日期的笔记记录*/
	public void getRecord(String date) {
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "text_search");
		getRecordMap.put("time", date);
		OkHttpManager.getInstance().postAsync("https://www.healthnotes.example/app/member/text.php", getRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						JSONObject getRecordObject;
						try {
							getRecordObject = new JSONObject(result);
							String result_code = getRecordObject.getString("result_code");
							getRecordObject.getString("msg");
							
							// Cleared before parsing, so every result code and any partial parse
							// leave only this response's entries, or none.
							mListData.clear();
							if (result_code.equals("0")) {
								JSONArray returnArr = getRecordObject
										.getJSONArray("return");

								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject returnObject = (JSONObject) returnArr
											.get(i);
									String id = returnObject.getString("t_id");
									String time = returnObject.getString("time");
									String taitle = returnObject.getString("title");
									// time is split after its tenth character. The remainder
									// joined with the title by "--" becomes the row label, while
									// the full time string is kept in the bean.
									String microSeconds = time.substring(0, 10);
									String timeStr = time.substring(10);
									String[] microSecondsStrings = timeStr
											.split(":");
									String times = timeStr + "--" + taitle;
									mListData.add(new RecordListBean(id,
											times, time));
								}
								// A fresh adapter is built on each response rather than reusing
								// mAdapter.
								mAdapter = new RecordListAdapter(mListData, SkillNoteActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else
							if (result_code.equals("10")) {
								// Code 10 keeps the list empty and shows the daily limit message.
								mAdapter = new RecordListAdapter(mListData, SkillNoteActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(SkillNoteActivity.this, "每人每天最多纪录10条数据", 0).show();
							}else{
								mAdapter = new RecordListAdapter(mListData, SkillNoteActivity.this);
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e, String failStr) {
						// A failed fetch empties the list so the previous date's entries are not
						// left showing.
						mListData.clear();
						mAdapter = new RecordListAdapter(mListData, SkillNoteActivity.this);
						mListView.setAdapter(mAdapter);
						Toast.makeText(SkillNoteActivity.this, "获取记录失败", 0).show();
					}
				});
	}
	
	/**
	 * 只有选中当天时才显示笔记输入区域
	 */
	public void setViewVisib(String date) {
		// Only today's date, in turnDate format, shows the title, body and header input areas.
		// Past or other dates are view-only.
		if(date.equals(DateUtil.turnDate(year, month, day))) {
			recordTitleLL.setVisibility(View.VISIBLE);
			recordBodyLL.setVisibility(View.VISIBLE);
			recordHeadRL.setVisibility(View.VISIBLE);
		}else {
			recordTitleLL.setVisibility(View.GONE);
			recordBodyLL.setVisibility(View.GONE);
			recordHeadRL.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 清空标题和内容输入框
	 */
	public void setRestartRecord() {
		recordTitle.setText("");
		mEditText.setText("");
	}

}
