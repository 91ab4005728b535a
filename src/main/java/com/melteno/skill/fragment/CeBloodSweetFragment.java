/*
 * Records blood sugar readings and lists one day's readings fetched from a web service. On
 * creation it binds the views, attaches listeners, stores today's date in year, month and day, and
 * requests today's list. The commit button checks the measuring-time choice and the value, then
 * posts them with the note text. On success it clears the form and reloads today's list.
 * checkRecordByDate loads another day and hides the entry area unless that day is today. The note
 * box is capped by a weighted length, which the text watcher and the remaining-count label both
 * use.
 */
package com.melteno.skill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ble.androidble.DeviceScanActivity;
import com.melteno.skill.activity.BloodPressDetailsActivity;
import com.melteno.skill.adapter.RecordListAdapter;
import com.melteno.skill.bean.RecordListBean;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.fragment.base.MyFragment;
import com.torrario.global.MyApplication;
import com.torrario.utils.FileUtil;
import com.torrario.utils.OkHttpManager;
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
import org.zenvero.library.utils.LogUtil;

/**
 * 血糖
 * 
 */
public class CeBloodSweetFragment extends MyFragment {

	/**
	 * Limit in weighted units from calculateLength, not in characters: 120 allows up to 240 ASCII
	 * characters or 120 other characters.
	 */
	private static final int MAX_COUNT = 120;

	private TextView recordNameTv; // 名称
	private TextView commitTv;
	private EditText mEditText = null;
	private TextView mTextView = null;

	private ImageView addPicIv;
	private String picName;
	private String picPath;

	private TempDataShare tempDataShare;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;
	private ListView mListView;

	private RadioButton emptyRBt;
	private RadioButton afterOneHourRBt;
	private RadioButton moreTwoHourRbt;

	private EditText sweetValueEd;

	// 0--空腹
	private static final String EMPTY_STOMACH = "0";
	/**
	 * These codes are sent as bloodsugar_type; the commit handler picks one from whichever radio
	 * button is checked.
	 */
	private static final String AFTER_ONE_HOUR = "1";
	private static final String MORE_TWO_HOUR = "2";

	private EnvShare envShare;
	private String token;
	private String typeKindNum;
	/**
	 * Today's date, captured once in initData; month is 1-based. upBloodPress reloads this date
	 * and setViewVisib compares against it.
	 */
	private int year;
	private int month;
	private int day;

	private TextView dateTv;
	private String recordString;

	private LinearLayout headLL;
	private LinearLayout recordBodyLL;
	private RelativeLayout recordHeadRL;

	private Button connBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_ce_blood_sweet);

		// setContentView must run before init, because findView looks up every view from this
		// layout.
		init();
	}

	private void init() {
		// Views are bound first, because setListener and initData dereference them.
		findView();
		setListener();
		initData();

	}

	private void findView() {

		recordNameTv = (TextView) findViewById(R.id.record_name_tv);
		commitTv = (TextView) findViewById(R.id.record_commit_btn);
		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		mEditText.addTextChangedListener(mTextWatcher);
		// The cursor goes to the end and the counter is filled before any typing, so the label is
		// right from the start.
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);

		sweetValueEd = (EditText) findViewById(R.id.fragment_ce_blood_sweet_value);

		dateTv = (TextView) findViewById(R.id.fragment_ce_blood_sweet_date);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// When the adapter has no rows, this layout is shown in place of the list.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));

		emptyRBt = (RadioButton) findViewById(R.id.fragment_ce_blood_sweet_kind_empty);
		afterOneHourRBt = (RadioButton) findViewById(R.id.fragment_ce_blood_sweet_after_dinner_onehour);
		moreTwoHourRbt = (RadioButton) findViewById(R.id.fragment_ce_blood_sweet_after_dinner_twohour);

		headLL = (LinearLayout) findViewById(R.id.fragment_blood_sweet_headLL);
		recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
		recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);

		connBtn = (Button) findViewById(R.id.fragment_ce_blood_sweet_by_machine);
	}

	private void setListener() {

		connBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DeviceScanActivity.class);
				intent.putExtra("scanKind", "bloodSweet");
				startActivity(intent);
				// Finishes the host activity, so the user leaves this screen for the device scan.
				getActivity().finish();

			}
		});

		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The time choice is checked before the value, so with both missing only the time
				// prompt appears.
				if (!emptyRBt.isChecked() && !afterOneHourRBt.isChecked() && !moreTwoHourRbt.isChecked()) {
					Toast toast = Toast.makeText(getActivity(), "请选择测量时间", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (TextUtils.isEmpty(sweetValueEd.getText().toString().trim())) {
					Toast toast = Toast.makeText(getActivity(), "请输入血糖值", 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {

					if (emptyRBt.isChecked()) {
						typeKindNum = EMPTY_STOMACH;
					} else if (afterOneHourRBt.isChecked()) {
						typeKindNum = AFTER_ONE_HOUR;
					} else if (moreTwoHourRbt.isChecked()) {
						typeKindNum = MORE_TWO_HOUR;
					}
					String sweetValueString = sweetValueEd.getText().toString().trim();
					String recordContextString = mEditText.getText().toString().trim();
					upBloodPress(typeKindNum, sweetValueString, recordContextString);
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), BloodPressDetailsActivity.class);
				intent.putExtra("kind", "bloodsweet");
				// Passes the id of the tapped record, plus the kind, so the details screen can
				// load that reading.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);

			}

		});

	}

	private void initData() {
		recordNameTv.setText("身体记录");
		tempDataShare = new TempDataShare(getActivity());
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();

		envShare = new EnvShare(getActivity());
		// The token is read before the first request below, which sends it.
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		Calendar ca = Calendar.getInstance();
		year = ca.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
		month = ca.get(Calendar.MONTH) + 1;
		day = ca.get(Calendar.DAY_OF_MONTH);

		dateTv.setText(year + "-" + month + "-" + day);
		// The label shows unpadded parts, while the request uses DateUtil.turnDate's format for
		// the same date.
		getBloodSweet(DateUtil.turnDate(year, month, day));

	}

	/**
	 * Loads the list for the given date and shows the entry area only when that date equals the
	 * stored today.
	 */
	public void checkRecordByDate(String date) {

		LogUtil.e("date:" + date);
		getBloodSweet(date);
		dateTv.setText(date);

		setViewVisib(date);
	}

	/** 监听 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Captures the cursor range before editing, since trimming works backwards from the
			// cursor.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// The watcher is detached while the text is rewritten; otherwise setText would call
			// afterTextChanged again.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character just before the cursor until the weighted length fits. A paste
			// that overflows is trimmed from its end, and the cursor moves back one place per
			// deletion.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			// Keeps a trimmed copy of the note after each accepted change.
			recordString = mEditText.getText().toString().trim();
		}

	};

	/**
	 * Weighted length: each character in 1 to 126 counts half and every other character counts
	 * one. For example, "ab" plus one Chinese character gives 0.5 + 0.5 + 1 = 2.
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
		// Rounds half up, so three ASCII characters (1.5) count as 2.
		return Math.round(len);
	}

	/**
	 * 设置剩余字数
	 */
	private void setLeftCount() {
		// For example, 30 ASCII characters weigh 15, so the label shows 105 remaining.
		mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * Builds a timestamp-based PNG file name and places it under the application image directory.
	 */
	private void getPicNameAndPath() {
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	/**
	 * Posts one reading with the token. Result code 0 resets the form and reloads today's list,
	 * code 10 shows the daily-limit message, and other codes show nothing.
	 */
	public void upBloodPress(String type, String data, String recordContent) {
		Map<String, String> upBloodSweetMap = new HashMap<String, String>();
		upBloodSweetMap.put("token", token);
		upBloodSweetMap.put("action", "bloodsugar");
		upBloodSweetMap.put("bloodsugar_type", type);// 类型
		upBloodSweetMap.put("bloodsugar_data", data);// 血糖值
		upBloodSweetMap.put("record_content", recordContent);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.api.example/app/member/getTest.php", upBloodSweetMap, new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				// The response can arrive after the fragment has left its activity; with no
				// activity the toast and views are skipped.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject mJSONObject = new JSONObject(result);
					String resultCode = mJSONObject.getString("result_code");

					// On success, setRestartRecord runs before the reload so the form is empty
					// when the new list appears.
					if (Integer.parseInt(resultCode) == 0) {
						setRestartRecord();
						getBloodSweet(DateUtil.turnDate(year, month, day));
						Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();

					} else if (Integer.parseInt(resultCode) == 10) {
						Toast.makeText(getActivity(), "每天最多记录10条数据", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Only a malformed JSON reply reaches this message.
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Fetches the readings for a date string and replaces the list contents with them.
	 */
	public void getBloodSweet(String date) {

		Map<String, String> getBloodPressMap = new HashMap<String, String>();
		getBloodPressMap.put("token", token);
		getBloodPressMap.put("action", "bloodsugar_time");
		getBloodPressMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.api.example/app/member/getTest.php", getBloodPressMap, new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {

				try {
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					resultObject.getString("msg");

					// Cleared before the code is checked, so a non-zero code leaves an empty list
					// and the empty view appears.
					mListData.clear();

					if (resultCode.equals("0")) {

						JSONArray returnArr = resultObject.getJSONArray("return");

						for (int i = 0; i < returnArr.length(); i++) {
							JSONObject itemObject = (JSONObject) returnArr.get(i);

							String pId = itemObject.getString("p_id");
							String time = itemObject.getString("time");

							// The first ten characters of the time value are used as the row's
							// date.
							String dateStr = time.substring(0, 10);

							String timeStr = time.substring(10);
							// The rest is split on colons, so a remainder like " 08:30:00" gives
							// hour " 08" and minute "30" for the title.
							String[] timeArr = timeStr.split(":");

							String title = timeArr[0] + "时" + timeArr[1] + "分" + "血糖记录";

							mListData.add(new RecordListBean(pId, title, dateStr));
						}

						// A new adapter is made on every load rather than updating the existing
						// one.
						mAdapter = new RecordListAdapter(mListData, getActivity());
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();

					} else {
						mAdapter = new RecordListAdapter(mListData, getActivity());
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				if (getActivity() == null) {
					return;
				}
				// On network failure the old rows are dropped and an empty adapter is set, so the
				// previous day's entries do not remain.
				mListData.clear();
				mAdapter = new RecordListAdapter(mListData, getActivity());
				mListView.setAdapter(mAdapter);
				Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * The date string must match turnDate's format exactly; any other day hides the header, note
	 * body and title bar.
	 */
	public void setViewVisib(String date) {
		if (date.equals(DateUtil.turnDate(year, month, day))) {
			headLL.setVisibility(View.VISIBLE);
			recordBodyLL.setVisibility(View.VISIBLE);
			recordHeadRL.setVisibility(View.VISIBLE);
		} else {
			headLL.setVisibility(View.GONE);
			recordBodyLL.setVisibility(View.GONE);
			recordHeadRL.setVisibility(View.GONE);
		}
	}

	public void setRestartRecord() {
		((RadioGroup) emptyRBt.getParent()).clearCheck();
		sweetValueEd.setText("");
		// Clearing the note fires the text watcher, which resets the remaining count to the full
		// limit.
		mEditText.setText("");
	}

}
