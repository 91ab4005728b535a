/*
 * Screen for timing and logging a massage session, with the variant taken from the "kindName"
 * argument ("daojiaanmo" sends label "1", "anmoqi" sends label "2"). On creation it finds the
 * views, wires the listeners, then asks the server for today's records and fills the list. The
 * start and end buttons record wall-clock times and the duration, and the text watcher caps the
 * note length and binds the commit button. Committing posts the times, duration and note, and on
 * success fetches today's list again. Row clicks open a details screen with the record's id.
 */
package com.melteno.skill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torrario.utils.LogUtil;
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

public class AnRecordFragment extends MyFragment implements View.OnClickListener,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	private Button startBtn;
	private Button endBtn;
	private TextView startTimeTv; // 开始时间
	private TextView endTimeTv; // 结束时间
	private TextView longTimeTv; // 持续时间
	/**
	 * Stays 0 until the start button is pressed; the end button uses that 0 to ignore presses
	 * before a start.
	 */
	private long startTime; // 获取当前时间戳
	private long endTime; // 获取当前时间戳
	private Chronometer meter;
	private TempDataShare tempDataShare;
	private EnvShare envShare;

	private Calendar startCalendar; // 日历
	private Calendar endCalendar; // 日历
	/**
	 * Today's date is captured once in initData and reused after every upload, so a screen left
	 * open past midnight keeps querying the day it was opened.
	 */
	private int year;
	private int month;
	private int day;

	private String token;
	private static final String DAOJIAANMO = "1";
	private static final String ANMOQI = "2";
	private String kindNameStr;
	/**
	 * Sent as sort_id with both the upload and the query, so this screen only sees records in this
	 * category.
	 */
	private static final String sortId = "7";

	// 上传给服务器
	private TextView commitTv;
	private String recordString; // 记录内容

	private List<RecordListBean> mListData;
	private ListView mListView;
	private RecordListAdapter mAdapter;

	private ImageView addPicIv; // 拍照

	// 记录---剩余
	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Measured in weighted units from calculateLength, where an ASCII character counts as half.
	 */
	private static final int MAX_COUNT = 120; // 最大字数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jing_sit_record);
		// kindNameStr is later dereferenced with equals in initData and in the callbacks, so this
		// argument must be present.
		kindNameStr = getArguments().getString("kindName");
		init();
	}

	/**
	 * Order matters: listeners need the views from findView, and initData starts a request whose
	 * callback fills mListView.
	 */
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
		// Shows the initial remainder (120 for an empty field) before the user types.
		setLeftCount();

		addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
	}

	private void setListener() {
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				// position indexes mListData directly, which is valid because the adapter is built
				// over that same list.
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}

		});
	}

	private void initData() {
		tempDataShare = new TempDataShare(getActivity());
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare = new EnvShare(getActivity());
		token = envShare.getToken();

		mListData = new ArrayList<RecordListBean>();
		Calendar cal = Calendar.getInstance();// 使用日历类
		year = cal.get(Calendar.YEAR);// 得到年
		month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
		day = cal.get(Calendar.DAY_OF_MONTH);// 得到天
		// Any other kindName value skips the fetch and leaves the list empty.
		if (kindNameStr.equals("daojiaanmo")) {
			getRecord(DAOJIAANMO, DateUtil.turnDate(year, month, day));
		} else if (kindNameStr.equals("anmoqi")) {
			getRecord(ANMOQI, DateUtil.turnDate(year, month, day));
		}
	}

	public void checkRecordByDate(String date) {
		// Only logs the date; it sends no request.
		LogUtil.e("date:" + date);

	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(getActivity());
			break;
		case R.id.fragment_jing_sit_start_btn:
			startBtn.setVisibility(android.view.View.GONE);
			meter.setVisibility(android.view.View.VISIBLE);
			// Setting the base to the current elapsed-realtime makes the chronometer display count
			// from 00:00.
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();

			// Wall-clock time is stored separately from the chronometer's base because it is what
			// gets displayed and uploaded.
			startTime = System.currentTimeMillis();

			break;
		case R.id.fragment_jing_sit_end_btn:
			if (startTime == 0) {
				break;
			}
			meter.stop();
			startBtn.setVisibility(android.view.View.GONE);
			meter.setVisibility(android.view.View.GONE);
			startTimeTv.setVisibility(android.view.View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));

			endBtn.setVisibility(android.view.View.GONE);
			endTimeTv.setVisibility(android.view.View.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The cast binds before the division, so milliseconds become an int and are then
			// truncated to whole seconds, e.g. 90,500 ms gives 90.
			longTimeTv.setText(DateUtil
					.change((int) (endTime - startTime) / 1000));

			break;

		default:
			break;
		}

	}

	// 限制记录字数并绑定提交按钮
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
			// The listener is detached while the text is rewritten, otherwise setText would
			// re-enter afterTextChanged.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character before the cursor until the weighted length fits, e.g. 241
			// ASCII characters weigh 120.5, which rounds to 121, so one is removed.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			recordString = mEditText.getText().toString().trim();
			// A new commit listener is installed on each edit, so the commit button does nothing
			// until the note has been edited once; the click reads the times, duration and note as
			// they are at that moment.
			commitTv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					String longTimeStr = longTimeTv.getText().toString().trim();
					String recordStr = mEditText.getText().toString().trim();
					if (kindNameStr.equals("daojiaanmo")) {
						upRecord(DateUtil.stampToDate(startTime + ""),
								DateUtil.stampToDate(endTime + ""),
								longTimeStr, recordStr, DAOJIAANMO);
					} else if (kindNameStr.equals("anmoqi")) {
						upRecord(DateUtil.stampToDate(startTime + ""),
								DateUtil.stampToDate(endTime + ""),
								longTimeStr, recordStr, ANMOQI);
					}
				}
			});

		}

	};

	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		// Characters 1 to 126 add 0.5 and every other character adds 1, e.g. "ab中" gives 0.5 + 0.5
		// + 1 = 2.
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
		// Goes negative never in practice, since the watcher trims input back to MAX_COUNT before
		// calling this.
		mTextView.setText("剩余"
				+ String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	/**
	 * 获取用户输入内容的不超过最大值的字数
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private String picName;
	private String picPath;

	private void getPicNameAndPath() {
		// The file name comes from the current time with a .png suffix, and the path places it in
		// the app image directory.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(getActivity(), MyApplication.getImgPath(),
				picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		// The name and path are regenerated here too, but unlike the camera path they are not
		// stored in tempDataShare.
		getPicNameAndPath();
		PictureUtil.openPhonePhotoAlbum(getActivity());
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * 上传记录
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param recordContent
	 *            记录内容
	 */
	public void upRecord(String startTime, String endTime, String longTime,
			String recordContent, final String label) {
		// Uses action "skill" on the same endpoint that getRecord queries with "skill_search".
		Map<String, String> mudMap = new HashMap<String, String>();
		mudMap.put("token", token);
		mudMap.put("action", "skill");
		mudMap.put("sort_id", sortId);
		mudMap.put("label", label);
		mudMap.put("on_date", startTime);
		mudMap.put("end_date", endTime);
		mudMap.put("attainment", recordContent);
		mudMap.put("longtime", longTime);

		OkHttpManager okHttpManager = OkHttpManager.getInstance();
		okHttpManager.postAsync("https://www.api.example/app/member/getRecord.php", mudMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						// Re-queries with the same label and the stored day, so the new entry
						// shows if it falls on that day.
						getRecord(label, DateUtil.turnDate(year, month, day));
						Toast.makeText(getActivity(), "上传成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						Toast.makeText(getActivity(), failStr,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取记录
	 * 
	 * @param label
	 * @param date
	 */
	public void getRecord(String label, String date) {
		Map<String, String> innerDetailMap = new HashMap<String, String>();
		innerDetailMap.put("token", token);
		innerDetailMap.put("action", "skill_search");
		innerDetailMap.put("sort_id", sortId);
		innerDetailMap.put("label", label);
		innerDetailMap.put("time", date);

		OkHttpManager okHttpManager = OkHttpManager.getInstance();
		okHttpManager.postAsync("https://www.api.example/app/member/getRecord.php", innerDetailMap,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							String resultCode = resultObject
									.getString("result_code");
							String msg = resultObject.getString("msg");
							// The list is cleared before the result code is checked, so any code
							// other than "0" leaves it empty.
							mListData.clear();
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							// Code "0" builds rows and code "8" shows a no-data toast; any other
							// code just leaves the cleared list.
							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");
								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) returnArr
											.get(i);
									String pId = itemObject.getString("p_id");
									String time = itemObject
											.getString(("time"));
									// The first ten characters are cut off as the date, and the
									// remainder is split on colons, e.g. " 14:05:00" gives " 14"
									// and "05", so the title starts " 14时05分".
									String date = time.substring(0, 10);
									String timeStr = time.substring(10);
									String[] strArr = timeStr.split(":");
									String title = null;
									if (kindNameStr.equals("daojiaanmo")) {
										title = strArr[0] + "时" + strArr[1]
												+ "分" + "道家按摩记录";
									} else if (kindNameStr.equals("anmoqi")) {
										title = strArr[0] + "时" + strArr[1]
												+ "分" + "按摩器记录";
									}

									mListData.add(new RecordListBean(pId,
											title, time));
								}
								// A new adapter is created and attached on every successful fetch
								// rather than reusing the old one.
								mAdapter = new RecordListAdapter(mListData,
										getActivity());
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")) {
								Toast.makeText(getActivity(), "今日 " + "无数据",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A malformed reply is only printed; since mListData was cleared
							// first, the list may be left empty.
							e.printStackTrace();
						}
					}

					// Network failures are ignored here, so the list keeps whatever it showed
					// before.
					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
					}
				});

	}
}
