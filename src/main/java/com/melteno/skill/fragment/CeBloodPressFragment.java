/*
 * Lets the user enter a high and a low blood-pressure reading plus a short note, posts them to the
 * server, and lists that day's saved readings. Tapping a row opens a details screen; other buttons
 * pick a photo or start a device scan. onCreate runs findView, then setListener, then initData,
 * because listeners and the first query need the views and the token. The year, month and day
 * fields hold today's date and are shared by the upload refresh, the initial query and
 * setViewVisib.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ble.androidble.DeviceScanActivity;
import com.melteno.skill.activity.BloodPressDetailsActivity;
import com.melteno.skill.adapter.RecordListAdapter;
import com.melteno.skill.bean.RecordListBean;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.fragment.base.MyFragment;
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
import org.zenvero.library.utils.LogUtil;

/**
 * Acts as its own click listener and photo-source dialog listener, so dialog choices come back to
 * this fragment.
 */
public class CeBloodPressFragment extends MyFragment implements View.OnClickListener,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	/**
	 * Note limit in the weighted units of calculateLength: up to 240 ASCII characters, or 120
	 * other characters.
	 */
	private static final int MAX_COUNT = 120;
	private EditText mEditText = null;
	private TextView mTextView = null;

	private TextView recordName;
	private Button commitTv;
	private ImageView addPicIv;
	private EditText firstPress;
	private EditText secondPress;

	private ListView mListView;

	/**
	 * Trims the note after each edit so its weighted length never exceeds MAX_COUNT, then
	 * refreshes the remaining-count label.
	 */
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

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// With a collapsed cursor, editStart equals editEnd, so each pass deletes the one
			// character before the cursor. Pasted text that is too long therefore loses characters
			// from its end until it fits.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText moves the cursor, so it is set back to the trimmed position next.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();

			recordString = mEditText.getText().toString().trim();

		}
	};

	private TempDataShare tempDataShare;
	private EnvShare envShare;

	private String recordString;
	private String token;
	private String picPath;
	private String picName;

	/**
	 * Backing list for the adapter. Each query clears and refills this same list rather than
	 * replacing it.
	 */
	private List<RecordListBean> mListData;
	private RecordListAdapter mAdapter;

	private TextView dateTv;

	private RelativeLayout headRL;
	private LinearLayout bodyLL;
	private LinearLayout fragmentHeadLL;

	private Button connMarchine;

	/**
	 * Today's date, set once in initData, with month running from 1 to 12.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ce_blood_press);
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		recordName = (TextView) findViewById(R.id.record_name_tv);
		commitTv = (Button) findViewById(R.id.record_commit_btn);

		mEditText = (EditText) findViewById(R.id.skill_record_content);
		mTextView = (TextView) findViewById(R.id.skill_record_count);
		// Attached before setLeftCount so the label starts at the full limit for an empty field.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		setLeftCount();

		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);

		firstPress = (EditText) findViewById(R.id.fragment_ce_blood_press_first_press);
		secondPress = (EditText) findViewById(R.id.fragment_ce_blood_press_second_press);

		mListView = (ListView) findViewById(R.id.skill_record_lv);
		// When the list has no rows, this view is shown instead, including after a failed or
		// non-zero query.
		mListView.setEmptyView(findViewById(R.id.skill_record_no_date_ll));

		dateTv = (TextView) findViewById(R.id.fragment_ce_blood_press_date);

		headRL = (RelativeLayout) findViewById(R.id.record_head);
		bodyLL = (LinearLayout) findViewById(R.id.record_body);
		fragmentHeadLL = (LinearLayout) findViewById(R.id.fragment_content_head);

		connMarchine = (Button) findViewById(R.id.fragment_ce_blood_press_conn);
	}

	private void setListener() {
		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both readings must be non-blank; the note may be empty.
				if (!TextUtils.isEmpty(firstPress.getText().toString().trim())
						&& !TextUtils.isEmpty(secondPress.getText().toString()
								.trim())) {
					String highBloodPressStr = firstPress.getText().toString()
							.trim();
					String lowBloodPressStr = secondPress.getText().toString()
							.trim();
					String recordContentStr = mEditText.getText().toString()
							.trim();

					// The low reading is passed first to match upBloodPress's parameter order.
					// firstPress holds the high value and secondPress the low one.
					upBloodPress(lowBloodPressStr, highBloodPressStr,
							recordContentStr);

				} else {
					Toast toast = Toast.makeText(getActivity(), "请输入您的高低压后提交",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		addPicIv.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		connMarchine.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "bloodpress");
				// Passes the server p_id of the tapped row so the details screen can load that
				// record.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		recordName.setText("身体记录");

		tempDataShare = new TempDataShare(getActivity());
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare = new EnvShare(getActivity());
		// Read once here; every later request sends this value.
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January is stored as 1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Shown unpadded, so March 7 appears with "-3-7" at the end.
		dateTv.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));

		getBloodPress(DateUtil.turnDate(year, month, day));
	}

	/**
	 * Shows a picked date and loads its readings. Input areas stay visible only for today's date.
	 */
	public void checkRecordByDate(String date) {
		LogUtil.e("date:" + date);
		dateTv.setText(date);
		setViewVisib(date);
		getBloodPress(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			// the fragment takes the choice: its activity is no OnSelImgSourceDialogListener
			DialogUtils.openSelImgSoureDialog(getActivity(), this);
			break;

		case R.id.fragment_ce_blood_press_conn:
			// Hands over to device scanning with "bloodPress" as the scan kind, then closes the
			// host activity.
			Intent intent = new Intent(getActivity(), DeviceScanActivity.class);
			intent.putExtra("scanKind", "bloodPress");
			startActivity(intent);
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Counts each character from 1 to 126 as half a unit and every other character as one, then
	 * rounds half up. For "ab中", 0.5 + 0.5 + 1 = 2; for "abc", 1.5 rounds to 2.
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

	/**
	 * For example, a note of "abc" weighs 2, so the label reads 剩余118字.
	 */
	private void setLeftCount() {
		mTextView.setText("剩余"
				+ String.valueOf(MAX_COUNT - getInputCount()) + "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * Builds a time-based .png file name and its full path in the app image folder.
	 */
	private void getPicNameAndPath() {
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The path is stored in tempDataShare before the camera opens, as well as in picPath.
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(getActivity(), MyApplication.getImgPath(),
				picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		getPicNameAndPath();
		PictureUtil.openPhonePhotoAlbum(getActivity());
	}

	@Override
	public void onCancelClick() {
	}

	/** 上传血压数据 */
	public void upBloodPress(final String lowBlood, final String highBlood,
			final String recordContent) {

		// Form fields sent with action "blood"; the server reads the readings from low_blood and
		// high_blood.
		Map<String, String> upBloodPressMap = new HashMap<String, String>();
		upBloodPressMap.put("token", token);
		upBloodPressMap.put("action", "blood");
		upBloodPressMap.put("low_blood", lowBlood);
		upBloodPressMap.put("high_blood", highBlood);
		upBloodPressMap.put("record_content", recordContent);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getTest.php", upBloodPressMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject bloodObject = new JSONObject(result);
							String resultCode = bloodObject
									.getString("result_code");
							// Code 0 reloads today's list, not the date being viewed, then clears
							// the inputs. Code 10 means the daily limit of ten readings has been
							// reached. Any other code gets no message.
							if (Integer.parseInt(resultCode) == 0) {
								getBloodPress(DateUtil.turnDate(year, month,
										day));
								setRestartRecord();
								Toast.makeText(getActivity(), "上传成功",
										Toast.LENGTH_SHORT).show();
							} else if (Integer.parseInt(resultCode) == 10) {
								Toast.makeText(getActivity(), "每天最多记录10条数据",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 查询血压数据 */
	public void getBloodPress(String date) {

		// Queries one day's readings; date must be in the format DateUtil.turnDate produces.
		Map<String, String> getBloodPressMap = new HashMap<String, String>();
		getBloodPressMap.put("token", token);
		getBloodPressMap.put("action", "blood_time");
		getBloodPressMap.put("time", date);

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitapp.example/app/member/getTest.php", getBloodPressMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						if (getActivity() == null) {
							return;
						}
						// A failed query empties the visible list so it does not show readings
						// from an earlier date.
						mListData.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							resultObject.getString("msg");

							// Cleared before the code is checked, so a non-zero code leaves an
							// empty list.
							mListData.clear();

							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");
								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) returnArr
											.get(i);

									String pId = itemObject.getString("p_id");
									String time = itemObject.getString("time");

									// The first 10 characters of time are taken as the date. The
									// rest is split on colons: " 08:30:15" gives " 08", "30" and
									// "15".
									String dateStr = time.substring(0, 10);
									String[] timeArr = time.substring(10)
											.split(":");

									// With those parts the title becomes " 08时30分血压记录"; seconds
									// are dropped.
									String title = timeArr[0] + "时"
											+ timeArr[1] + "分" + "血压记录";

									mListData.add(new RecordListBean(pId,
											title, dateStr));
								}

								// A new adapter is built over the same list on each success, on
								// both the 0 and non-zero paths.
								mAdapter = new RecordListAdapter(mListData,
										getActivity());
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();

							} else {
								mAdapter = new RecordListAdapter(mListData,
										getActivity());
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	public void setViewVisib(String date) {
		// Matches only when date is formatted exactly as DateUtil.turnDate formats today.
		if (date.equals(DateUtil.turnDate(year, month, day))) {
			headRL.setVisibility(View.VISIBLE);
			bodyLL.setVisibility(View.VISIBLE);
			fragmentHeadLL.setVisibility(View.VISIBLE);
		} else {
			headRL.setVisibility(View.GONE);
			bodyLL.setVisibility(View.GONE);
			fragmentHeadLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Called after a successful upload so the next entry starts blank. Clearing mEditText also
	 * runs the watcher, which resets the remaining count.
	 */
	public void setRestartRecord() {
		// 重置输入
		firstPress.setText("");
		secondPress.setText("");
		mEditText.setText("");
	}
}
