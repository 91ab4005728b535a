/*
 * Times one exercise session with start and end buttons and a Chronometer, takes a length-limited
 * note, posts the session to a remote endpoint and lists the day's saved sessions from that
 * endpoint. init runs findView, setListener and initData in that order, because listeners and the
 * first list load use the views found first. Timing state lives in startTime, endTime and
 * hasClickEndBtn: start sets startTime, end needs it non-zero and sets endTime and the flag, and
 * commit checks both before upRecord. A successful upload reloads today's list and calls
 * setReStartView, which clears that state. Picking another date in the inherited calendar hides
 * the recording area and loads that date's list.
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

public class GongBaDuanJingRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
                                                                                  SelImgSourceDialog.OnSelImgSourceDialogListener {
  /**
   * Both request maps send LABEL as "label" and sortId as "sort_id", so upRecord writes the same
   * category that getRecord reads back.
   */
  private static final String LABEL = "5";
  private static final String sortId = "6";

  /** 列表数据 */
  private List<RecordListBean> mListData;
  private RecordListAdapter mAdapter;
  private ListView mListView;
  /**
   * Limit on the weighted length from calculateLength, so up to 240 ASCII characters or 120 other
   * characters fit.
   */
  private final static int MAX_COUNT = 120;
  private EditText mEditText = null;
  private TextView mTextView = null;
  private long startTime;
  private long endTime;

  private Button startBtn, endBtn;
  private TextView startTimeTv;
  private TextView endTimeTv;
  private TextView longTimeTv;
  private Chronometer meter;
  private TextView dateTv;
  /**
   * Ordinal suffixes for list titles, picked by row index 0 to 9; there are ten, matching the
   * ten-per-day message in upRecord.
   */
  private String[] indicateList = {"一", "二", "三", "四", "五", "六", "七",
                                   "八", "九", "十"};
  /**
   * Today's date, set once in initData with a 1-based month; used to refresh after upload and by
   * setViewVisib to decide whether the recording area shows.
   */
  private int year = 0;
  private int month = 0;
  private int day = 0;

  private String picName;
  private String picPath;
  private TextView commitTv;
  private String kindNameStr;
  private LinearLayout headLL;
  private RelativeLayout recordHeadRL;
  private LinearLayout recordBodyLL;
  private Calendar startCalendar;
  private Calendar endCalendar;
  /**
   * True only from a valid end click until a too-short reset or setReStartView; commit refuses to
   * upload while it is false.
   */
  private boolean hasClickEndBtn = false;
  private TextView recordKindTv;
  private EnvShare envShare;
  private String token;
  private ImageView addPicIv;
  private TempDataShare tempDataShare;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    init();
  }

  private void init() {
    findView();
    setListener();
    initData();
  }

  /**
   * 初始化控件
   */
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
    // The watcher is attached before setLeftCount, so the counter starts at the full 120 for an
    // empty field.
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
    recordKindTv.setText("八段锦心得");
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
      // The selection is captured first so the trimming loop deletes characters just before the
      // cursor, which are the ones just typed or pasted.
      editStart = mEditText.getSelectionStart();
      editEnd = mEditText.getSelectionEnd();
      // Removing the listener keeps setText below from re-entering afterTextChanged.
      mEditText.removeTextChangedListener(mTextWatcher);
      // Example: 120 non-ASCII characters plus pasted "ab" weigh 121, so "b" goes; 120.5 still
      // rounds to 121, so "a" goes too, leaving 120.
      while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时。
        s.delete(editStart - 1, editEnd);
        editStart--;
        editEnd--;
      }
      mEditText.setText(s);
      mEditText.setSelection(editStart);
      mEditText.addTextChangedListener(mTextWatcher);
      setLeftCount();
      recordString = mEditText.getText().toString().trim();
    }
  };
  private String recordString;

  /**
   * 设置剩余字数
   */
  private void setLeftCount() {
    mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount()))
                      + "字");
  }

  /**
   * 计算字数（ASCII 字符按半个字计）
   */
  private long calculateLength(CharSequence c) {
    // Characters 1 to 126 count half, and every other char, including 0 and 127, counts one; the
    // sum is rounded half up, so "abc" weighs 2 and "ab" plus one non-ASCII char weighs 2.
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
   * 获取用户输入的字数
   */
  private long getInputCount() {
    return calculateLength(mEditText.getText().toString());
  }

  private void setListener() {
    // Commit has three outcomes: not yet ended, shorter than the minimum, or upload.
    commitTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!hasClickEndBtn) {
          Toast toast = Toast.makeText(GongBaDuanJingRecordActivity.this, "请先结束计时后再提交", 2000);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else if (endTime - startTime <= (60 * 1000 * 3)) {
          Toast toast = Toast.makeText(GongBaDuanJingRecordActivity.this, "计时小于3分钟，不能生成记录", 2000);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();

          startBtn.setVisibility(RelativeLayout.VISIBLE);
          meter.setVisibility(RelativeLayout.GONE);
          endBtn.setVisibility(RelativeLayout.VISIBLE);
          longTimeTv.setText("00:00");
          startTimeTv.setVisibility(RelativeLayout.GONE);
          endTimeTv.setVisibility(RelativeLayout.GONE);
          hasClickEndBtn = false;
          startTime = 0;
        } else {
          // The duration is the text the end click put in longTimeTv; the millisecond timestamps
          // are turned into strings and passed through DateUtil.stampToDate.
          String longTimeStr = longTimeTv.getText().toString().trim();
          String recordStr = mEditText.getText().toString().trim();
          upRecord(DateUtil.stampToDate(startTime + ""),
              DateUtil.stampToDate(endTime + ""), longTimeStr,
              recordStr, LABEL);
        }

      }
    });
    // 服务器超过10条时，提示用户
    // 不超过10条时上传数据，然后再刷新页面

    startBtn.setOnClickListener(this);
    endBtn.setOnClickListener(this);
    addPicIv.setOnClickListener(this);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        // position indexes mListData directly, which works because each adapter is built on that
        // same list.
        Intent i = new Intent(GongBaDuanJingRecordActivity.this, BloodPressDetailsActivity.class);
        i.putExtra("kind", "longtime");
        i.putExtra("sortName", "baduanjin");
        i.putExtra("pid", mListData.get(position).getId());
        startActivity(i);
      }
    });
  }

  private void initData() {
    titleMiddleTv.setText("八段锦记录");
    titleRightTv.setVisibility(View.VISIBLE);
    titleRightTv.setText(R.string.date);
    tempDataShare= new TempDataShare(this);
    tempDataShare.getTakePhotoPath();
    tempDataShare.getTakePhotoCutPath();
    envShare = new EnvShare(this);
    token = envShare.getToken();
    mListData = new ArrayList<RecordListBean>();
    // Calendar.MONTH is zero-based, hence the +1; the label is unpadded, while the request uses
    // DateUtil.turnDate, the format setViewVisib compares against.
    Calendar c = Calendar.getInstance();
    year = c.get(c.YEAR);
    month = c.get(c.MONTH) + 1;
    day = c.get(c.DAY_OF_MONTH);
    dateTv.setText(year + "-" + month + "-" + day);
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
    // Fills the calendar fields the base class works with, using ids from the layout set in
    // setBaseContentView.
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
  protected void onSelDate(String selDateStr) {
    // selDateStr is compared with turnDate of today, so only today shows the timer and note areas;
    // the list is reloaded for any date.
    setViewVisib(selDateStr);

    dateTv.setText(selDateStr);
    getRecord(LABEL, selDateStr);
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
    switch (v.getId()) {
    case R.id.skill_record_addpic:
      DialogUtils.openSelImgSoureDialog(this);
      break;
    case R.id.fragment_jing_sit_start_btn:
      startBtn.setVisibility(RelativeLayout.GONE);
      meter.setVisibility(RelativeLayout.VISIBLE);
      // The meter counts from zero on the elapsed-realtime clock, while startTime uses wall-clock
      // time because it is formatted and sent to the server.
      meter.setBase(SystemClock.elapsedRealtime());
      meter.start();
      startTime = System.currentTimeMillis();
      break;

    case R.id.fragment_jing_sit_end_btn:
      // startTime is 0 before any start, after a too-short reset and after a successful upload, so
      // an end click then does nothing.
      if (startTime == 0) {
        break;
      }
      hasClickEndBtn = true;
      meter.stop();
      startBtn.setVisibility(RelativeLayout.GONE);
      meter.setVisibility(RelativeLayout.GONE);
      startTimeTv.setVisibility(RelativeLayout.VISIBLE);
      startTimeTv.setText(DateUtil.getHMS(startTime));
      endBtn.setVisibility(RelativeLayout.GONE);
      endTimeTv.setVisibility(RelativeLayout.VISIBLE);
      endTime = System.currentTimeMillis();
      endTimeTv.setText(DateUtil.getHMS(endTime));
      // The cast applies to the difference before dividing, so 185000 ms becomes 185 seconds for
      // DateUtil.change.
      longTimeTv.setText(DateUtil.change((int) (endTime - startTime) / 1000));
      break;
    }
  }

  @Override
  public void onOpenCameraClick() {
    // A fresh time-based name is made for each pick, and the camera path is stored in
    // TempDataShare before the camera opens.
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

  private void getPicNameAndPath() {
    // The name comes from the current time with a ".png" suffix, and the path joins it to the app
    // image folder with "/".
    picName = FileUtil.curTimeToFileName(".png");
    picPath = MyApplication.getImgPath() + "/" + picName;
  }

  /**
   * Posts one session; result_code 0 reloads today's list, resets the timer view and shows a
   * toast, 10 shows the daily-limit toast, and any other code shows nothing.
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
    OkHttpManager.postAsync("https://www.fitrecord.example/app/member/getRecord.php", upRecordMap,
        new OkHttpManager.DataCallBack() {
          @Override
          public void requestSuccess(String result) {
            try {
              JSONObject jsonObject = new JSONObject(result);
              String resultCode = jsonObject.getString("result_code");
              if (Integer.parseInt(resultCode) == 0) {
                // The reload uses today's stored date, not the label in dateTv, since recording is
                // only visible for today.
                getRecord(label,
                    DateUtil.turnDate(year, month, day));
                setReStartView();
                Toast.makeText(GongBaDuanJingRecordActivity.this, "上传成功", 0).show();
              } else if (Integer.parseInt(resultCode) == 10) {
                Toast.makeText(GongBaDuanJingRecordActivity.this, "每天最多记录10条数据", 0).show();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void requestFailure(Request request, IOException e,
              String failStr) {
            Toast.makeText(GongBaDuanJingRecordActivity.this, failStr, 0).show();
          }
        });
  }

  public void getRecord(final String kind, String date) {
    Map<String, String> getRecordMap = new HashMap<String, String>();
    getRecordMap.put("token", token);
    getRecordMap.put("action", "skill_search");
    getRecordMap.put("sort_id", sortId);
    getRecordMap.put("label", kind);
    getRecordMap.put("time", date);
    OkHttpManager.getInstance();
    OkHttpManager.postAsync("https://www.fitrecord.example/app/member/getRecord.php", getRecordMap,
        new OkHttpManager.DataCallBack() {
          @Override
          public void requestSuccess(String result) {
            try {
              JSONObject jsonObject = new JSONObject(result);
              String resultCode = jsonObject.getString("result_code");
              // The list is cleared only after "result_code" and "msg" parse, so a reply missing
              // either leaves the old rows in place.
              jsonObject.getString("msg");
              // The list is cleared for every parsed reply. Code "8" therefore rebinds an empty
              // list, which shows the empty view, and other codes notify the old adapter of the
              // cleared list.
              mListData.clear();
              String id = "";
              String time = "";
              if (resultCode.equals("0")) {
                JSONArray returnArr = jsonObject.getJSONArray("return");
                for (int i = 0; i < returnArr.length(); i++) {
                  JSONObject jObject = (JSONObject) returnArr.get(i);
                  id = jObject.getString("p_id");
                  time = jObject.getString("time");

                  // Everything from index 10 on is kept; for a time shaped like yyyy-MM-dd
                  // HH:mm:ss that is " HH:mm:ss", so hms1[0] keeps the leading space and hms1[1]
                  // is the minutes.
                  String hms = time.substring(10);
                  String[] hms1 = hms.split(":");
                  String title = "" + hms1[0] + "时" + hms1[1] + "分"
                                 + "八段锦记录" + "(" + indicateList[i] + ")";
                  mListData.add(new RecordListBean(id, title, time));
                }
                // A new adapter wraps the same mListData on every load, which keeps the row-click
                // lookup in step with what is shown.
                mAdapter = new RecordListAdapter(mListData, GongBaDuanJingRecordActivity.this);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

              } else if (resultCode.equals("8")) {
                mAdapter = new RecordListAdapter(mListData, GongBaDuanJingRecordActivity.this);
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

          // A failed request leaves the list and adapter as they were.
          @Override
          public void requestFailure(Request request, IOException e,
              String failStr) {

          }
        });
  }

  /**
   * strData must be in the turnDate format to match today; any other string, including an unpadded
   * one, hides all three panels.
   */
  public void setViewVisib(String strData) {
    if (strData.equals(DateUtil.turnDate(year, month, day))) {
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
   * Returns the screen to its pre-start state after an upload; the duration resets to "0时0分",
   * while the too-short branch uses "00:00".
   */
  public void setReStartView() {
    startBtn.setVisibility(RelativeLayout.VISIBLE);
    meter.setVisibility(RelativeLayout.GONE);
    startTimeTv.setVisibility(RelativeLayout.GONE);
    endBtn.setVisibility(RelativeLayout.VISIBLE);
    endTimeTv.setVisibility(RelativeLayout.GONE);
    longTimeTv.setText("0时0分");

    // Clearing the field fires the watcher, which resets the counter to the full 120 and empties
    // recordString.
    mEditText.setText("");
    mEditText.setText("");
    // Zeroing both times and the flag means the next end click is ignored until start is pressed
    // again.
    endTime = 0;
    startTime = 0;
    hasClickEndBtn = false;
  }
}
