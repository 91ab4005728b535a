/*
 * Times and logs one practice session of a kind chosen by the "kindName" argument, and lists
 * today's saved sessions of that kind. The start and end buttons drive a chronometer and fill
 * startTime and endTime. The commit handler, attached by the text watcher, formats those times and
 * the duration text and passes them with the note to upRecord. Each kind name maps to a label code
 * that upRecord and getRecord send with the fixed sort id. A successful upload calls getRecord
 * again for today's date, which rebuilds mListData and the adapter from the reply; tapping a row
 * opens a detail screen with that row's id.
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

public class GongRecordFragment extends MyFragment implements View.OnClickListener,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	private Button startBtn;
	private Button endBtn;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private TextView longTimeTv;
	private Chronometer meter;
	private TextView commitTv;
	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Limit in weighted units from calculateLength, so up to 240 ASCII characters or 120 other
	 * characters fit.
	 */
	private static final int MAX_COUNT = 120;
	/**
	 * Sent as sort_id in both upload and query requests; the practice kind travels in label
	 * instead.
	 */
	private static final String sortId = "6";
	private ImageView addPicIv;
	private String picPath;
	private String picName;
	private String recordString;
	private TempDataShare tempDataShare;
	private String kindNameStr;
	/**
	 * Label codes sent with each request; initData and the commit handler pick one by matching
	 * kindNameStr against five fixed names.
	 */
	private static final String JINGANGGONG = "2";
	private static final String CHANGSHOUGONG = "3";
	private static final String GUOLINQIGONG = "4";
	private static final String BADUANJIN = "5";
	private static final String TAIJIQUAN = "6";
	private EnvShare envShare;
	private String token;
	private RecordListAdapter mAdapter;
	private List<RecordListBean> mListData;
	private ListView mListView;

	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Epoch milliseconds from System.currentTimeMillis; both start at 0.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Today's date, captured once in initData with a 1-based month; upRecord's refresh reuses it,
	 * so it queries the day the fragment was created.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * Keeps the note within MAX_COUNT and updates the remaining count; it detaches itself while
	 * trimming and resetting the text so its own edits do not re-enter it.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			mEditText.removeTextChangedListener(mTextWatcher);
			// Removes the character before the cursor on each pass until the weight fits; e.g.
			// with the cursor at 10 and a weight of 121, index 9 is deleted, the cursor moves to
			// 9, and this repeats until the weight is 120 or less.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText moves the cursor, so the saved position is restored right after.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			recordString = mEditText.getText().toString().trim();
			// The commit listener is attached here; findView runs this once so commit works before
			// any edit. Each edit replaces the listener.
			commitTv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String longTimeStr = longTimeTv.getText().toString().trim();
					String recordStr = mEditText.getText().toString().trim();
					// If kindNameStr matches none of the five names, the click sends nothing.
					if (kindNameStr.equals("jingganggong")) {
						// Both timestamps go to DateUtil.stampToDate as strings; the duration is
						// whatever text longTimeTv shows, which is set when end is pressed.
						upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime
								+ ""), longTimeStr, recordStr, JINGANGGONG);
					} else if (kindNameStr.equals("changshougong")) {
						upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime
								+ ""), longTimeStr, recordStr, CHANGSHOUGONG);
					} else if (kindNameStr.equals("guolinqigong")) {
						upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime
								+ ""), longTimeStr, recordStr, GUOLINQIGONG);
					} else if (kindNameStr.equals("baduanjin")) {
						upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime
								+ ""), longTimeStr, recordStr, BADUANJIN);
					} else if (kindNameStr.equals("taijiquan")) {
						upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime
								+ ""), longTimeStr, recordStr, TAIJIQUAN);
					}
				}
			});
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
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must carry "kindName", since every kind branch calls equals on kindNameStr.
        setContentView(R.layout.fragment_jing_sit_record);
        Bundle mBudle = getArguments();
		kindNameStr = mBudle.getString("kindName");
        init();
    }

	/**
	 * Order matters: setListener needs the views bound by findView, and initData sets the token
	 * and creates mListData before the first getRecord request.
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
		// Runs the watcher once by hand so the commit listener exists and the count shows before
		// any typing.
		mTextWatcher.afterTextChanged(mEditText.getText());
		mEditText.setSelection(mEditText.length());
		setLeftCount();
		addPicIv = (ImageView)findViewById(R.id.skill_record_addpic);
		mListView = (ListView) findViewById(R.id.skill_record_lv);
	}
	
	private void setListener() {
		startBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		addPicIv.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mListData, the same list the current adapter was built from;
				// its id goes as "pid" with kind "longtime".
				Intent intent = new Intent(getActivity(), BloodPressDetailsActivity.class);
				intent.putExtra("kind", "longtime");
				intent.putExtra("pid", mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		tempDataShare = new TempDataShare(getActivity());
		tempDataShare.getTakePhotoPath();
		tempDataShare.getTakePhotoCutPath();
		envShare = new EnvShare(getActivity());
		token = envShare.getToken();
		mListData = new ArrayList<RecordListBean>();
		
		Calendar  mCalendar = Calendar.getInstance();
		year = mCalendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added before DateUtil.turnDate.
		month = mCalendar.get(Calendar.MONTH) + 1;
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Loads today's records for the kind; an unmatched kind sends no query.
		if (kindNameStr.equals("jingganggong")) {
			getRecord(JINGANGGONG,DateUtil.turnDate(year, month, day));
		} else if (kindNameStr.equals("changshougong")) {
			getRecord(CHANGSHOUGONG,DateUtil.turnDate(year, month, day));
		} else if (kindNameStr.equals("guolinqigong")) {
			getRecord(GUOLINQIGONG,DateUtil.turnDate(year, month, day));
		} else if (kindNameStr.equals("baduanjin")) {
			getRecord(BADUANJIN,DateUtil.turnDate(year, month, day));
		} else if (kindNameStr.equals("taijiquan")) {
			getRecord(TAIJIQUAN,DateUtil.turnDate(year, month, day));
		}
	}

	public void checkRecordByDate(String date) {
		LogUtil.e("date:" + date);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skill_record_addpic:
			DialogUtils.openSelImgSoureDialog(getActivity());
			break;
		case R.id.fragment_jing_sit_start_btn:
			// The start button is hidden, so start cannot be pressed twice; basing the chronometer
			// on elapsedRealtime makes it count from zero.
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.VISIBLE);
			meter.setBase(SystemClock.elapsedRealtime());
			meter.start();

			// Stays 0 until start is pressed; end is ignored until then.
			startTime = System.currentTimeMillis();
			
			break;
		case R.id.fragment_jing_sit_end_btn:
			if (startTime == 0) {
				break;
			}
			meter.stop();
			startBtn.setVisibility(View.GONE);
			meter.setVisibility(View.GONE);
			startTimeTv.setVisibility(View.VISIBLE);
			startTimeTv.setText(DateUtil.getHMS(startTime));
			endBtn.setVisibility(View.GONE);
			endTimeTv.setVisibility(View.VISIBLE);
			endTime = System.currentTimeMillis();
			endTimeTv.setText(DateUtil.getHMS(endTime));
			// The cast applies to the millisecond difference before dividing, giving whole
			// seconds; e.g. start 1,000,000 and end 1,095,500 give 95,500 ms, so 95 seconds are
			// passed to DateUtil.change.
			longTimeTv.setText(DateUtil.change((int)(endTime - startTime)/1000));
			break;

		default:
			break;
		}
	}

	// ASCII characters count as half a character, others as one
	private long calculateLength(CharSequence c) {
		// e.g. "ab" plus one CJK character gives 0.5+0.5+1 = 2; "abc" gives 1.5, which Math.round
		// makes 2, so an odd count of ASCII characters rounds up. Code 0 and codes from 127 up
		// count as one.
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
		// Remaining is MAX_COUNT minus the weighted length; both calls come after the watcher
		// trims, so it shows zero or more.
		mTextView.setText("剩余" + String.valueOf(MAX_COUNT - getInputCount())
				+ "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	// 获取照片名称和路径
	private void getPicNameAndPath() {
		// The name comes from the current time with a .png suffix and is joined to the app image
		// folder.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		getPicNameAndPath();
		// The full path is stored in TempDataShare before the camera is launched with the folder
		// and name passed separately.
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
	
	/**
	 * Posts one session asynchronously; the startTime and endTime parameters are formatted strings
	 * that shadow the fields. On success it reloads today's list for the same label and shows a
	 * toast; on failure it shows the failure text.
	 */
	public void upRecord(String startTime,String endTime,String longTime,String recordContent,final String label){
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
		OkHttpManager.postAsync("https://www.record-service.example/app/member/getRecord.php", upRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						getRecord(label,DateUtil.turnDate(year, month, day));
						Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestFailure(Request request, IOException e, String failStr) {
						Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Queries records for one label and date and rebuilds the list. mListData is cleared before
	 * the result code is checked, so any reply that parses empties it, and only code "0" refills
	 * it.
	 */
	public void getRecord(final String label,String date) {
		Map<String, String> getRecordMap = new HashMap<String, String>();
		getRecordMap.put("token", token);
		getRecordMap.put("action", "skill_search");
		getRecordMap.put("sort_id", sortId);
		getRecordMap.put("label", label);
		getRecordMap.put("time", date);
		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.record-service.example/app/member/getRecord.php", getRecordMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							// 内容标识
							String resultCode = resultObject
									.getString("result_code");
							// 错误信息
							String msg = resultObject.getString("msg");
							mListData.clear();
							if (resultCode.equals("0")) {
								JSONArray returnArr = resultObject
										.getJSONArray("return");
								for (int i = 0; i < returnArr.length(); i++) {
									JSONObject itemObject = (JSONObject) returnArr.get(i);
									String pId = itemObject.getString("p_id");
									String time = itemObject.getString("time");
									// The first ten characters are taken as the date part and the
									// rest is split on colons, so h[0] and h[1] supply the hour
									// and minute shown in the title.
									String day = time.substring(0, 10);
									String hour = time.substring(10);
									String[] h = hour.split(":");
									// title stays null if kindNameStr matches none of the five
									// kinds.
									String title = null;
									if (kindNameStr.equals("jingganggong")) {
										title = h[0]+"时"+h[1]+"分"+"金刚功记录";
									} else if (kindNameStr.equals("changshougong")) {
										title = h[0]+"时"+h[1]+"分"+"长寿功记录";
									} else if (kindNameStr.equals("guolinqigong")) {
										title = h[0]+"时"+h[1]+"分"+"郭林气功记录";
									} else if (kindNameStr.equals("baduanjin")) {
										title = h[0]+"时"+h[1]+"分"+"八段锦记录";
									} else if (kindNameStr.equals("taijiquan")) {
										title = h[0]+"时"+h[1]+"分"+"太极拳记录";
									}
									mListData.add(new RecordListBean(pId, title, time));
								}
								// A new adapter is set on each code "0" reply, so it always wraps
								// the freshly filled mListData.
								mAdapter = new RecordListAdapter(mListData, getActivity());
								mListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} else if (resultCode.equals("8")) {
								// Code "8" shows a toast; the list view keeps its current
								// adapter, refreshed over the emptied list.
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								Toast.makeText(getActivity(), "今日 无数据", Toast.LENGTH_SHORT).show();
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
					public void requestFailure(Request request, IOException e, String failStr) {
						Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
}
