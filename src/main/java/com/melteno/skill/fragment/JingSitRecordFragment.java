/*
 * Lets the user time a sitting or reading session, write a short note capped at 120 weighted
 * characters, upload it, and browse the day's records fetched from a server. The "kindName"
 * argument picks the label sent with every fetch and upload. The start button starts the
 * chronometer and records the start instant; the end button stops it, shows the times and
 * duration, then runs the text watcher so the commit button gets a handler chosen by the measured
 * duration. Uploads and fetches post to the same endpoint and differ in the "action" field, and a
 * successful upload refetches today's list. A host can call checkRecordByDate to switch dates, and
 * the timing and input areas are shown only for today.
 */
package com.melteno.skill.fragment;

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

/**
 * 静夜打坐和读书
 *
 */
public class JingSitRecordFragment extends MyFragment implements View.OnClickListener, SelImgSourceDialog.OnSelImgSourceDialogListener {

    private static final String sortId = "5";

    private static final String SIT_LABEL = "1";//打坐

    private static final String READ_LABEL = "2";//读书

    /**
     * Upper bound in the weighted units of calculateLength, so it allows about 240 characters in
     * the 1..126 range or 120 other characters such as Chinese characters.
     */
    private static final int MAX_COUNT = 120;

    private TempDataShare tempDataShare;
    private String picPath;//图片路径
    private String picName;//图片名；

    private Button startBtn;
    private Button endBtn;

    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView longTimeTv;

    /**
     * Wall-clock milliseconds; startTime stays 0 until the start button is pressed, and the end
     * button uses that 0 to ignore clicks before a session has begun.
     */
    private long startTime;
    private long endTime;

    private Calendar startCalendar;
    private Calendar endCalendar;

    //上传记录
    private EditText mEditText = null;
    private TextView mTextView = null;
    private ImageView addPicIv;
    private TextView commitTv;

    private ListView mListView;

    private Chronometer meter;

    private EnvShare envShare;

    private String token;

    //展示下方的记录列表
    private List<RecordListBean> mListData;
    private RecordListAdapter mAdapter;

    private String recordString;

    /**
     * Today's date, captured once in initData; month is shifted to 1-based because Calendar.MONTH
     * counts from 0.
     */
    private int year;
    private int month;
    private int day;

    private String kindNameStr;

    private LinearLayout fragmentHeadLL, recordBodyLL;

    private RelativeLayout recordHeadRL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Expects arguments carrying "kindName" as "jingSit" or "jingRead"; with any other value
        // no label is chosen, so no records are fetched and nothing can be uploaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jing_sit_record);
        kindNameStr = getArguments().getString("kindName");
        init();
    }

    private void init() {
        // Views must be bound before listeners are attached and before initData starts a fetch
        // whose callback fills mListView.
        findView();
        setListener();
        initData();
    }

    private void findView(){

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

        fragmentHeadLL = (LinearLayout) findViewById(R.id.fragment_jing_sit_head);
        recordBodyLL = (LinearLayout) findViewById(R.id.record_body);
        recordHeadRL = (RelativeLayout) findViewById(R.id.record_head);
    }

    private void setListener(){
        startBtn.setOnClickListener(this);
        endBtn.setOnClickListener(this);

        addPicIv.setOnClickListener(this);

        // Opens the detail screen for the tapped row, passing the record id as "pid" together with
        // the fixed kind "longtime"; position indexes mListData, which the adapter is built from.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //跳转
                Intent mIntent = new Intent(getActivity(), BloodPressDetailsActivity.class);
                mIntent.putExtra("kind", "longtime");
                mIntent.putExtra("pid", mListData.get(position).getId());

                startActivity(mIntent);
            }
        });
    }

    private void initData() {
        tempDataShare = new TempDataShare(getActivity());
        // Both getter results are discarded; only the TempDataShare instance matters for later
        // photo handling.
        tempDataShare.getTakePhotoPath();
        tempDataShare.getTakePhotoCutPath();

        envShare = new EnvShare(getActivity());

        token = envShare.getToken();

        mListData = new ArrayList<RecordListBean>();

        Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // Initial load shows today's records for the label matching kindName.
        if (kindNameStr.equals("jingSit")) {
            getRecord(SIT_LABEL, DateUtil.turnDate(year, month, day));
        } else if (kindNameStr.equals("jingRead")) {
            getRecord(READ_LABEL, DateUtil.turnDate(year, month, day));
        }

    }

    /**
     * Called with a date string in the format produced by DateUtil.turnDate; visibility is set
     * first, so past dates show only the record list while the request is still running.
     */
    public void checkRecordByDate(String dataStr) {

        setViewVisib(dataStr);

        if (kindNameStr.equals("jingSit")) {
            getRecord(SIT_LABEL, dataStr);
        } else if (kindNameStr.equals("jingRead")) {
            getRecord(READ_LABEL, dataStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skill_record_addpic:
                DialogUtils.openSelImgSoureDialog(getActivity());
                break;
            case R.id.fragment_jing_sit_start_btn:
                // Hides the start button and restarts the chronometer from the current
                // elapsed-realtime base, so the on-screen timer reads from zero.
                startBtn.setVisibility(View.GONE);
                meter.setVisibility(View.VISIBLE);
                meter.setBase(SystemClock.elapsedRealtime());
                meter.start();

                startTime = System.currentTimeMillis();
                break;
            case R.id.fragment_jing_sit_end_btn:
                // Pressing end before start would produce a nonsensical duration, so the click is
                // ignored.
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

                // Duration in whole seconds, e.g. a 16-minute session gives 960000 ms / 1000 = 960
                // passed to DateUtil.change; the commit handler later reads this formatted text
                // back from longTimeTv.
                longTimeTv.setText(DateUtil.change((int) ((endTime - startTime) / 1000)));
                // Runs the watcher by hand so the commit button is rebound now that endTime is
                // known, even if the user never edits the note.
                mTextWatcher.afterTextChanged(mEditText.getText());

                break;
        }
    }

    // 限制输入字数，并根据计时长短设置提交按钮
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        // Trims the note to MAX_COUNT, refreshes the remaining-count label and replaces the commit
        // button handler, so the handler always reflects the latest timing state.
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // The listener is detached while the text is rewritten; otherwise setText would fire
            // afterTextChanged again and recurse.
            mEditText.removeTextChangedListener(mTextWatcher);
            // Deletes the character just before the cursor and moves the cursor back one,
            // repeating until the weighted length fits, so overflow is removed where it was typed.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mEditText.setText(s);
            mEditText.setSelection(editStart);
            mEditText.addTextChangedListener(mTextWatcher);

            setLeftCount();

            //点击生成记录
            if (endTime - startTime <= 15 * 60 * 1000) {
                commitTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Toast toast = Toast.makeText(getActivity(),
                                "计时小于3分钟，不能生成记录", 2000);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            } else {
                commitTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The duration sent is the formatted text shown on screen, while start and
                        // end are formatted from the stored millisecond values.
                        String longTimeStr = longTimeTv.getText().toString().trim();
                        String recordStr = mEditText.getText().toString().trim();

                        if (kindNameStr.equals("jingSit")) {
                            upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime + ""), longTimeStr, recordStr, SIT_LABEL);
                        } else if (kindNameStr.equals("jingRead")) {
                            upRecord(DateUtil.stampToDate(startTime + ""), DateUtil.stampToDate(endTime + ""), longTimeStr, recordStr, READ_LABEL);
                        }
                    }

                });
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    // 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
    private long calculateLength(CharSequence c) {
        // Characters with codes 1 to 126 count as half, all others as one, e.g. "ab" plus one
        // Chinese character gives 0.5 + 0.5 + 1 = 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Rounding half up means "abc" (1.5) counts as 2, and any single character counts as 1.
        return Math.round(len);
    }

    //填写分享内容 显示剩余多少字
    private void setLeftCount() {
        // Shows MAX_COUNT minus the weighted length, e.g. 100 Chinese characters leave 20.
        mTextView.setText("剩余" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
    }

    /**
     * 获取分享内容的字数
     */
    private long getInputCount() {
        return calculateLength(mEditText.getText().toString());
    }


    private void getPicNameAndPath() {
        // Each pick gets a fresh file name from the current time with a .png suffix, placed under
        // the application's image directory.
        picName = FileUtil.curTimeToFileName(".png");
        picPath = MyApplication.getImgPath() + "/" + picName;
    }

    @Override
    public void onOpenCameraClick() {
        getPicNameAndPath();
        // The camera path is saved in TempDataShare before the camera is launched.
        tempDataShare.setTakePhotoPath(picPath);
        PictureUtil.TakePictures(getActivity(), MyApplication.getImgPath(), picName);
    }

    @Override
    public void onOpenPhonePhotoAlbumClick() {
        // A name and path are generated here as well, but only the fields are set; nothing is
        // written to TempDataShare.
        getPicNameAndPath();
        PictureUtil.openPhonePhotoAlbum(getActivity());
    }

    @Override
    public void onCancelClick() {

    }


    /**
     * 上传记录
     */
    public void upRecord(final String startTime, String endTime, String longTime, String recordContent, final String label) {
        // Builds the form for the "skill" action; on_date and end_date carry the session start and
        // end already formatted by the caller, and attainment carries the note.
        Map<String, String> upRecordMap = new HashMap<String, String>();

        upRecordMap.put("token", token);
        upRecordMap.put("action", "skill");
        upRecordMap.put("sort_id", sortId);
        upRecordMap.put("label", label);

        upRecordMap.put("on_date", startTime);
        upRecordMap.put("end_date", endTime);

        upRecordMap.put("attainment", recordContent);
        upRecordMap.put("longtime", longTime);
        OkHttpManager.getInstance().postAsync("https://www.fitness-app.example/app/member/getRecord.php", upRecordMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                // After an upload the list is refetched for today's date held in year, month and
                // day, not for a date chosen through checkRecordByDate.
                getRecord(label,DateUtil.turnDate(year, month, day));
                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 获取记录
     */
    public void getRecord(final String label, String date) {
        // Builds the form for the "skill_search" action, filtered by label and the date string in
        // "time".
        Map<String, String> getRecordMap = new HashMap<String, String>();

        getRecordMap.put("token", token);
        getRecordMap.put("action", "skill_search");
        getRecordMap.put("sort_id", sortId);

        getRecordMap.put("label", label);
        getRecordMap.put("time", date);

        OkHttpManager.getInstance().postAsync("https://www.fitness-app.example/app/member/getRecord.php", getRecordMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject resultObject = new JSONObject(result);
                    String resultCode = resultObject.getString("result_code");
                    String msgStr = resultObject.getString("msg");

                    // The list is emptied and the adapter notified before the result code is
                    // checked, so stale rows disappear even when the server reports no data.
                    mListData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if (resultCode.equals("0")) {
                        JSONArray returnArr = resultObject.getJSONArray("return");
                        for (int i = 0; i < returnArr.length(); i++) {
                            JSONObject itemObject = (JSONObject) returnArr.get(i);
                            String pId = itemObject.getString("p_id");
                            String time = itemObject.getString("time");
                            // Each "time" value is split after its first ten characters; the
                            // remainder is split on ":", e.g. a remainder of "08:30:00" yields the
                            // title "08时30分静坐记录" for the sitting label.
                            String searchDateStr = time.substring(0, 10);

                            String searchTimeStr = time.substring(10);
                            String[] searchTimeArr = searchTimeStr.split(":");

                            String titleStr = null;
                            if (label.equals(SIT_LABEL)) {
                                titleStr = searchTimeArr[0] + "时" + searchTimeArr[1] + "分" + "静坐记录";
                            } else if (label.equals(READ_LABEL)) {
                                titleStr = searchTimeArr[0] + "时" + searchTimeArr[1] + "分" + "读书记录";
                            }

                            mListData.add(new RecordListBean(pId, titleStr, time));
                        }

                        // A new adapter is built over the shared mListData on each successful
                        // load, and the click listener reads from that same list.
                        mAdapter = new RecordListAdapter(mListData, getActivity());

                        mListView.setAdapter(mAdapter);

                        mAdapter.notifyDataSetChanged();

                    } else if(resultCode.equals("8")){
                        // Result code "8" only shows a toast; other non-zero codes leave the list
                        // empty without any message.
                        Toast.makeText(getActivity(), "今日 无数据", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // A malformed response stops parsing, leaving whatever rows were added before
                    // the error.
                    e.printStackTrace();
                }

            }

            // Network failures on fetch are ignored, so the list keeps its previous contents.
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

            }
        });
    }

    public void setViewVisib(String dataStr) {

        // Timing and note input are shown only when the requested date equals today's date string;
        // any other date hides the head, body and record header.
        if (dataStr.equals(DateUtil.turnDate(year, month, day))) {
            fragmentHeadLL.setVisibility(View.VISIBLE);
            recordBodyLL.setVisibility(View.VISIBLE);
            recordHeadRL.setVisibility(View.VISIBLE);
        } else {
            fragmentHeadLL.setVisibility(View.GONE);
            recordBodyLL.setVisibility(View.GONE);
            recordHeadRL.setVisibility(View.GONE);
        }
    }

}
