/*
 * Shows the details of one saved health record, chosen by the "kind" extra, and lets the user
 * share it. onCreate reads the kind, sub-kind, record id and custom name from the launching
 * intent. init then binds the views, hooks up the two title buttons and calls initDate, which
 * hides the rows the kind doesn't use, sets the titles and starts one asynchronous POST for the
 * record. Each response handler fills the visible rows from the first element of the returned
 * array and stores recordDate, and for some kinds shareUrl and dinnerKindStr. onClick later reads
 * these to build the share title and text, so sharing carries the record's data only after a
 * successful response has been parsed.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.global.MyApplication;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.OneKeyShareUtil;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves six record kinds. Every branch point (setViewShow, initDate and onClick)
 * compares kindStr against the same literals, so adding a kind means adding a matching branch in
 * all three places.
 */
public class BloodPressDetailsActivity extends Activity implements View.OnClickListener {

    /**
     * Title-bar buttons: leftIb closes the screen and rightIb opens the share sheet. rightIb is
     * shown for every kind except "skillnote".
     */
    private		ImageButton 	leftIb,rightIb;
    /**
     * middleTv is the title-bar text, separate from recordKindTv in the body. recordKind is a
     * third view that is reused per kind: it shows the meal type for "yinshi", the weight for
     * "ceweight" and the note title for "skillnote", and it is hidden for the other kinds.
     */
    private		TextView       	middleTv,recordKind,lowBloodTv,sweetKindTv,sweetValueTv;
    /**
     * kindStr, pidStr, sortNameStr and gongName come from the intent. recordDate, shareUrl and
     * dinnerKindStr are written by the response handlers. title, text and userName are read when
     * sharing. These fields are the only link between the async callbacks and onClick.
     */
    private		String			kindStr,pidStr,recordDate,text,userName,title,shareUrl,dinnerKindStr,sortNameStr,gongName;
    private		TextView		recordKindTv,recordDateTv,recordTimeTv,startTimeTv,endTimeTv, longTimeTv,highBloodTv,recordTextTv;
    /**
     * Image address passed unchanged to every share call, whatever the record kind.
     */
    private		static final String   IMGURL        =  "http://img.service.example/psb/share_logo.png";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before content is added, so this
            // call must stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_blood_press_details);
            // "kind" must be present, because initDate and setViewShow call equals on it directly;
            // a null value would throw. "sortName" is only dereferenced when kind is "longtime",
            // and "gongName" only for the "else" sort name.
            kindStr			= getIntent().getStringExtra("kind");
            pidStr			= getIntent().getStringExtra("pid");
            sortNameStr		= getIntent().getStringExtra("sortName");
            gongName		= getIntent().getStringExtra("gongName");
            // Runs after the extras are stored, because initDate picks its branch and request from
            // them.
            init();
    }

    /**
     * The order matters: findView assigns every view field that setListener and initDate
     * dereference, and initDate needs the listeners already set so the share button works once it
     * becomes visible.
     */
    private void init(){
			findView();
			setListener();
			initDate();
    }

    private void initDate() {
            // Kept only as the prefix of the share title built in onClick.
            userName	  	= MyApplication.get().getCurrentUser().getNickName();
            // The share button is made visible here, before setViewShow runs, so that the GONE set
            // for "skillnote" in setViewShow wins.
            rightIb.setImageResource(R.drawable.event_share);
            rightIb.setBackground(null);
            rightIb.setVisibility(View.VISIBLE);
            // Rows are hidden before the request starts, so the unused rows never appear while the
            // response is pending.
            setViewShow(kindStr);
            // Each branch sets both the title-bar text and the body heading, then starts the
            // request for that kind. A kind matching no branch starts no request and leaves the
            // labels as the layout defines them.
            if (kindStr.equals("bloodpress")) {
                    middleTv.setText("血压记录");
                    recordKindTv.setText("血压记录");
                    setBloodPress();
            }else if (kindStr.equals("longtime")) {
                // sortNameStr must be non-null on this path. Several sort names share one
                // title-bar label, such as the four exercise kinds that use the same group label.
                // An unmatched sort name sets no labels but still fetches the record below.
                if (sortNameStr.equals("jingsit")) {
                    recordKindTv.setText("静坐记录");
                    middleTv.setText("静本事记录");
                }else if (sortNameStr.equals("jingread")) {
                    recordKindTv.setText("读书记录");
                    middleTv.setText("静本事记录");
                }else if (sortNameStr.equals("jinganggong")) {
                    recordKindTv.setText("八部金刚功记录");
                    middleTv.setText("功本事记录");
                }else if (sortNameStr.equals("changshougong")) {
                    recordKindTv.setText("八部长寿功记录");
                    middleTv.setText("功本事记录");
                }else if (sortNameStr.equals("guolinqigong")) {
                    recordKindTv.setText("郭林气功记录");
                    middleTv.setText("功本事记录");
                }else if (sortNameStr.equals("baduanjin")) {
                    recordKindTv.setText("八段锦记录");
                    middleTv.setText("功本事记录");
                }else if (sortNameStr.equals("taijiquan")) {
                    recordKindTv.setText("太极拳记录");
                    middleTv.setText("功本事记录");
                }else if (sortNameStr.equals("daojiaanmo")) {
                    recordKindTv.setText("道家按摩记录");
                    middleTv.setText("按本事记录");
                }else if (sortNameStr.equals("anmoqi")) {
                    recordKindTv.setText("按摩器记录");
                    middleTv.setText("按本事记录");
                }else if (sortNameStr.equals("jianshenqi")) {
                    recordKindTv.setText("健身器训练管理记录");
                    middleTv.setText("器本事记录");
                }else if (sortNameStr.equals("else")) {
                    // For the "else" sort name the user-supplied gongName supplies both labels in
                    // place of a fixed name.
                    recordKindTv.setText(gongName+"记录");
                    middleTv.setText(gongName+"记录");
                }
                // Called after the if-chain and outside it, so every "longtime" record is fetched
                // whatever its sort name.
                getLongTime();
            }else if (kindStr.equals("yinshi")) {
                recordKindTv.setText("每日饮食管理记录");
                middleTv.setText("食本事记录");
                getYinShi();
            }else if (kindStr.equals("bloodsweet")) {
                recordKindTv.setText("血糖记录");
                middleTv.setText("血糖记录");
                getBloodSweet();
            }else if (kindStr.equals("ceweight")) {
                recordKindTv.setText("体重记录");
                middleTv.setText("体重记录");
                getWeight();
            }else if (kindStr.equals("skillnote")) {
                recordKindTv.setText("笔记记录");
                middleTv.setText("笔记记录");
                getSkillNote();
            }

    }

    /**
     * Both buttons share this activity's onClick, which tells them apart by view id.
     */
    private void setListener() {
            leftIb.setOnClickListener(this);
            rightIb.setOnClickListener(this);
    }

    /**
     * Every view field is looked up here. recordKind and recordKindTv are different ids, so the
     * two must not be swapped.
     */
    private void findView() {
            leftIb			= (ImageButton) findViewById(R.id.activity_title_left_ib);
            middleTv		= (TextView) findViewById(R.id.activity_title_middle_tv);
            recordKindTv	= (TextView) findViewById(R.id.activity_record_details_kind);
            recordDateTv	= (TextView) findViewById(R.id.activity_record_details_date);
            recordTimeTv	= (TextView) findViewById(R.id.activity_record_details_record_time);
            startTimeTv		= (TextView) findViewById(R.id.activity_record_details_start_time);
            endTimeTv		= (TextView) findViewById(R.id.activity_record_details_end_time);
            longTimeTv		= (TextView) findViewById(R.id.activity_record_details_long_time);
            highBloodTv		= (TextView) findViewById(R.id.activity_record_details_blood_press_high);
            lowBloodTv		= (TextView) findViewById(R.id.activity_record_details_blood_press_low);
            sweetKindTv		= (TextView) findViewById(R.id.activity_record_details_blood_sweet_kind);
            sweetValueTv	= (TextView) findViewById(R.id.activity_record_details_blood_sweet_value);
            recordTextTv	= (TextView) findViewById(R.id.activity_record_details_record_text);
            recordKind		= (TextView) findViewById(R.id.activity_record_details_record_kind);
            rightIb			= (ImageButton) findViewById(R.id.activity_title_right_ib);
    }

    @Override
    public void onClick(View view) {
            // Switches on the clicked view's id, so only the two title buttons do anything; any
            // other view falls to default.
            switch (view.getId()) {
            case R.id.activity_title_right_ib:
                    // The title joins userName, recordDate and a record label, and text is a fixed
                    // caption per kind. Both use the fields as they stand at click time, so the
                    // result depends on whether the detail response has already arrived.
                    // "skillnote" has no branch because setViewShow hides this button for that
                    // kind.
                    if (kindStr.equals("bloodpress")) {
                            // recordDate is the "年月日时" form produced by turnFormate in the
                            // response handler, so the title reads as name, then record hour, then
                            // label.
                            title		= userName+recordDate+"的血压记录";
                            text		= "【百岁优体人】·【测血压】血压记录分享";
                    }else if (kindStr.equals("longtime")) {
                        if (sortNameStr.equals("jingsit")) {
                            title		= userName+recordDate+"的静坐记录";
                            text		= "【百岁优体人】·【静本事】静坐记录分享";
                        }else if (sortNameStr.equals("jingread")) {
                            title		= userName+recordDate+"的读书记录";
                            text		= "【百岁优体人】·【静本事】读书记录分享";
                        }else if (sortNameStr.equals("jinganggong")) {
                            title		= userName+recordDate+"的八部金刚功记录";
                            text		= "【百岁优体人】·【功本事】八部金刚功记录分享";
                        }else if (sortNameStr.equals("changshougong")) {
                            title		= userName+recordDate+"的八部长寿功记录";
                            text		= "【百岁优体人】·【功本事】八部长寿功记录分享";
                        }else if (sortNameStr.equals("guolinqigong")) {
                            title		= userName+recordDate+"的郭林气功记录";
                            text		= "【百岁优体人】·【功本事】郭林气功记录分享";
                        }else if (sortNameStr.equals("baduanjin")) {
                            title		= userName+recordDate+"的八段锦记录";
                            text		= "【百岁优体人】·【功本事】八段锦记录分享";
                        }else if (sortNameStr.equals("taijiquan")) {
                            title		= userName+recordDate+"的太极拳记录";
                            text		= "【百岁优体人】·【功本事】太极拳记录分享";
                        }else if (sortNameStr.equals("daojiaanmo")) {
                            title		= userName+recordDate+"的道家按摩记录";
                            text		= "【百岁优体人】·【按本事】道家按摩记录分享";
                        }else if (sortNameStr.equals("anmoqi")) {
                            title		= userName+recordDate+"的按摩器记录";
                            text		= "【百岁优体人】·【按本事】按摩器记录分享";
                        }else if (sortNameStr.equals("jianshenqi")) {
                            title		= userName+recordDate+"的健身器训练管理记录";
                            text		= "【百岁优体人】·【器本事】健身器训练管理记录分享";
                        }else if (sortNameStr.equals("else")) {
                            // Mirrors the "else" branch in initDate: the custom gongName is
                            // inserted into both the title and the caption.
                            title		= userName+recordDate+"的"+gongName+"记录";
                            text		= "【百岁优体人】·【功本事】"+gongName+"记录分享";
                        }
                    }else if (kindStr.equals("yinshi")) {
                            // dinnerKindStr is set only by getYinShi's handler from mail_type, so
                            // the meal name appears after the date in the title.
                            title		= userName+recordDate+dinnerKindStr+"的饮食管理记录";
                            text		= "【百岁优体人】·【食本事】饮食管理记录分享";
                    }
                    else if (kindStr.equals("bloodsweet")) {
                            title		= userName+recordDate+"的血糖记录";
                            text		= "【百岁优体人】·【测血糖】血糖记录分享";
                    }else if (kindStr.equals("ceweight")) {
                            title		= userName+recordDate+"的体重记录";
                            text		= "【百岁优体人】·【测体重】体重记录分享";
                    }

                    // shareUrl comes from the response. The top-level optString used by the test
                    // kinds yields an empty string when the key is absent, while the "yinshi" and
                    // "longtime" handlers take it from the record item.
                    OneKeyShareUtil.showShare(BloodPressDetailsActivity.this,title, text,shareUrl,IMGURL);
                    break;
            case R.id.activity_title_left_ib:
                    // Closes this screen and returns to whatever started it.
                    finish();
                    break;

            default:
                    break;
            }

    }


    /**
     * Fetches one note record. It differs from the other fetchers in endpoint and id key, and it
     * never sets shareUrl, which is consistent with the share button being hidden for notes.
     */
    public void getSkillNote(){
        Map<String, String>  getWeightMap		= new HashMap<String, String>();
        // Every request authenticates with the stored token read through EnvShare, and sends an
        // action name that selects the server operation.
        getWeightMap.put("token", new EnvShare(this).getToken());
        getWeightMap.put("action", "text_details");
        // The note endpoint takes the record id under "t_id", while the other fetchers send it as
        // "b_id".
        getWeightMap.put("t_id", pidStr);
        // The POST runs asynchronously. Exactly one of requestSuccess or requestFailure is
        // expected to report back, and until then the rows keep their layout text.
        OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/text.php", getWeightMap, new OkHttpManager.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject 		resultObject		= new JSONObject(result);
                    String			resultCode			= resultObject.getString("result_code");
                    String			message				= resultObject.optString("msg");
                    // result_code arrives as a string and is parsed here. A non-numeric code
                    // throws NumberFormatException, which the JSONException handler below does not
                    // catch.
                    if (Integer.parseInt(resultCode) == 0) {//成功
                        JSONArray 	returnArr			= resultObject.getJSONArray("return");
                        // Only the first element of "return" is shown. An empty array throws
                        // JSONException, which shows a toast, and the rows stay unfilled.
                        JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                        // Expects the first 10 characters to be the date and the rest the time. A
                        // time shorter than 10 characters throws StringIndexOutOfBoundsException,
                        // which this handler does not catch.
                        String		time				= itemObject.getString("time");
                        String 		dateStr				= time.substring(0, 10);
                        String 		timeStr				= time.substring(10);
                        String[]	timeArr				= timeStr.split(":");
                        // Only hour and minute are shown. For a time of "yyyy-MM-dd 08:05:30",
                        // timeStr is " 08:05:30", timeArr is [" 08","05","30"] and the row reads "
                        // 08时05分", keeping the leading space.
                        String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                        String 		recordStr			= itemObject.getString("content");
                        String 		title			    = itemObject.getString("title");
                        // Stored like the other kinds, but for notes it is never read, because the
                        // share button that uses it is hidden.
                        recordDate						= turnFormate(dateStr,timeStr);
                        recordDateTv.setText("记录日期： "+ dateStr);
                        recordTimeTv.setText("记录时间： "+ recordTime);
                        recordKind.setText("标题： "+ title);
                        recordTextTv.setText("记录心得: "+ recordStr);
                    }else {
                        // A non-zero code shows the server's msg. optString gives an empty string
                        // when msg is missing, so the toast can be blank.
                        Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches one weight record from the test endpoint with action "weight_details". The response
     * parsing matches setBloodPress and getBloodSweet, including taking share_url from the top
     * level.
     */
    public void getWeight(){
            Map<String, String>  getWeightMap		= new HashMap<String, String>();
            getWeightMap.put("token", new EnvShare(this).getToken());
            getWeightMap.put("action", "weight_details");
            // pidStr is passed through as given. A null pid puts a null value in the map, and how
            // that is posted depends on OkHttpManager.
            getWeightMap.put("b_id", pidStr);
            OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/getTest.php", getWeightMap, new OkHttpManager.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                            try {
                                    JSONObject 		resultObject		= new JSONObject(result);
                                    String			resultCode			= resultObject.getString("result_code");
                                    String			message				= resultObject.optString("msg");
                                    // share_url is read from the top level before result_code is
                                    // checked; a response lacking that key leaves it empty.
                                    shareUrl							= resultObject.optString("share_url");
                                    // The rows are filled only on code 0. Any other code leaves
                                    // them unfilled, but shareUrl was already taken from the same
                                    // response.
                                    if (Integer.parseInt(resultCode) == 0) {//成功
                                            JSONArray 	returnArr			= resultObject.getJSONArray("return");
                                            JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                                            String		time				= itemObject.getString("time");
                                            String 		dateStr				= time.substring(0, 10);
                                            String 		timeStr				= time.substring(10);
                                            String[]	timeArr				= timeStr.split(":");
                                            String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                                            recordDate						= turnFormate(dateStr,timeStr);
                                            String 		recordStr			= itemObject.getString("record_content");
                                            // weight is kept as the server's string and shown
                                            // without any numeric parsing or rounding.
                                            String 		weight			= itemObject.getString("weight");
                                            recordDateTv.setText("记录日期： "+ dateStr);
                                            recordTimeTv.setText("记录时间： "+ recordTime);
                                            // On this kind the reused recordKind row carries the
                                            // weight value with its unit.
                                            recordKind.setText("体重： "+ weight +"  公斤");
                                            recordTextTv.setText("记录心得: "+ recordStr);
                                    }else {
                                            Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e, String failStr) {
                            Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Fetches one blood-glucose record from the test endpoint. It fills the two glucose rows that
     * setViewShow leaves visible for "bloodsweet".
     */
    public void getBloodSweet(){
            Map<String, String>  getBloodSweetMap		= new HashMap<String, String>();
            getBloodSweetMap.put("token", new EnvShare(this).getToken());
            getBloodSweetMap.put("action", "bloodsugar_details");
            getBloodSweetMap.put("b_id", pidStr);
            OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/getTest.php", getBloodSweetMap, new OkHttpManager.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                            try {
                                    JSONObject 		resultObject		= new JSONObject(result);
                                    String			resultCode			= resultObject.getString("result_code");
                                    String			message				= resultObject.optString("msg");
                                    shareUrl							= resultObject.optString("share_url");
                                    // The same result_code contract as the other fetchers: 0 means
                                    // success, and anything else shows msg.
                                    if (Integer.parseInt(resultCode) == 0) {//成功
                                            JSONArray 	returnArr			= resultObject.getJSONArray("return");
                                            JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                                            String		time				= itemObject.getString("time");
                                            String 		dateStr				= time.substring(0, 10);
                                            String 		timeStr				= time.substring(10);
                                            String[]	timeArr				= timeStr.split(":");
                                            String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                                            recordDate						= turnFormate(dateStr,timeStr);
                                            recordDateTv.setText("记录日期： "+ dateStr);
                                            recordTimeTv.setText("记录时间： "+ recordTime);
                                            String 		recordStr			= itemObject.getString("record_content");
                                            String 		bloodsugar_data		= itemObject.getString("bloodsugar_data");
                                            String 		bloodsugar_type		= itemObject.getString("bloodsugar_type");
                                            // bloodsugar_type selects the measurement label: 0 is
                                            // fasting, 1 is one hour after a meal, and any other
                                            // integer, such as 2 or -1, falls to the
                                            // two-hours-or-more label. A non-numeric value throws
                                            // NumberFormatException.
                                            if (Integer.parseInt(bloodsugar_type)==0) {
                                                sweetKindTv.setText("血糖种类：空腹全血血糖");
                                            }else if(Integer.parseInt(bloodsugar_type)==1){
                                                sweetKindTv.setText("血糖种类：餐后1小时");
                                            }else {
                                                sweetKindTv.setText("血糖种类：餐后2小时及以上");
                                            }
                                            // The glucose value is shown verbatim from the string
                                            // field with the unit appended.
                                            sweetValueTv.setText("血糖值： "+ bloodsugar_data +"  毫摩/升");
                                            recordTextTv.setText("记录心得: "+ recordStr);
                                    }else {
                                            Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e, String failStr) {
                            Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Fetches one diet record. It shares the getRecord endpoint and the "skill_details" action
     * with getLongTime and differs only in the fields it reads.
     */
    public void getYinShi(){
            Map<String, String>  getYinShiMap		= new HashMap<String, String>();
            getYinShiMap.put("token", new EnvShare(this).getToken());
            getYinShiMap.put("action", "skill_details");
            getYinShiMap.put("b_id", pidStr);
            // Because the request matches getLongTime's exactly, which record comes back is
            // decided by pidStr alone.
            OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/getRecord.php", getYinShiMap, new OkHttpManager.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                            try {
                                    JSONObject 		resultObject		= new JSONObject(result);
                                    String			resultCode			= resultObject.getString("result_code");
                                    String			message				= resultObject.optString("msg");
                                    if (Integer.parseInt(resultCode) == 0) {//成功
                                            JSONArray 	returnArr			= resultObject.getJSONArray("return");
                                            JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                                            String		time				= itemObject.getString("time");
                                            // Unlike the test kinds, share_url is read from the
                                            // record item with getString, so a missing key throws
                                            // JSONException and skips every row update below.
                                            shareUrl						= itemObject.getString("share_url");
                                            String 		dateStr				= time.substring(0, 10);
                                            String 		timeStr				= time.substring(10);
                                            String[]	timeArr				= timeStr.split(":");
                                            String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                                            recordDate						= turnFormate(dateStr,timeStr);

                                            String 		recordStr			= itemObject.getString("attainment");
                                            String 		mail_type			= itemObject.getString("mail_type");
                                            // mail_type maps 1 to breakfast and 2 to lunch; every
                                            // other integer, such as 0 or 3, is shown as dinner.
                                            // The result is kept in dinnerKindStr for the share
                                            // title as well as shown.
                                            if (Integer.parseInt(mail_type) == 1) {
                                                 dinnerKindStr				= "早餐";
                                            }else if (Integer.parseInt(mail_type) == 2) {
                                                 dinnerKindStr				= "午餐";
                                            }else {
                                                 dinnerKindStr				= "晚餐";
                                            }
                                            // For diet records, recordKind shows the meal type;
                                            // setViewShow leaves this row visible for "yinshi".
                                            recordKind.setText("饮食种类："+dinnerKindStr);
                                            recordDateTv.setText("记录日期："+ dateStr);
                                            recordTimeTv.setText("记录时间："+ recordTime);
                                            recordTextTv.setText("记录心得: "+ recordStr);
                                    }else {
                                            Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e, String failStr) {
                            Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Fetches one timed-activity record, such as meditation, reading or exercise. The same request
     * serves every sort name, because only the labels set in initDate differ between them.
     */
    public void getLongTime(){
            Map<String, String>  getLongTimeMap		= new HashMap<String, String>();
            getLongTimeMap.put("token", new EnvShare(this).getToken());
            getLongTimeMap.put("action", "skill_details");
            getLongTimeMap.put("b_id", pidStr);
            OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/getRecord.php", getLongTimeMap, new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                            try {
                                    JSONObject 		resultObject		= new JSONObject(result);
                                    String			resultCode			= resultObject.getString("result_code");
                                    String			message				= resultObject.optString("msg");
                                    if (Integer.parseInt(resultCode) == 0) {//成功
                                            JSONArray 	returnArr			= resultObject.getJSONArray("return");
                                            JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                                            String		time				= itemObject.getString("time");
                                            // share_url is required inside the item here; its
                                            // absence throws before any row is filled.
                                            shareUrl						= itemObject.getString("share_url");
                                            String 		dateStr				= time.substring(0, 10);
                                            String 		timeStr				= time.substring(10);
                                            String[]	timeArr				= timeStr.split(":");
                                            String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                                            recordDate						= turnFormate(dateStr,timeStr);

                                            // Start, end and duration are shown exactly as the
                                            // server sends them; the duration is not recomputed
                                            // from the two times.
                                            String 		startTimeStr		= itemObject.getString("on_date");
                                            String 		endTimeStr			= itemObject.getString("end_date");
                                            String 		longTimeStr			= itemObject.getString("time_long");
                                            String 		recordStr			= itemObject.getString("attainment");
                                            recordDateTv.setText("记录日期："+ dateStr);
                                            recordTimeTv.setText("记录时间："+ recordTime);
                                            startTimeTv.setText("开始时间："+ startTimeStr);
                                            endTimeTv.setText("结束时间："+endTimeStr);
                                            longTimeTv.setText("总时长: "+ longTimeStr);
                                            recordTextTv.setText("记录心得: "+ recordStr);
                                    }else {
                                            Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e, String failStr) {
                            Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Despite its name, it fetches rather than sets. It requests one blood-pressure record with
     * action "blood_details" and fills the high and low rows.
     */
    public void setBloodPress(){
            Map<String, String>  getBloodPressMap		= new HashMap<String, String>();
            getBloodPressMap.put("token", new EnvShare(this).getToken());
            getBloodPressMap.put("action", "blood_details");
            getBloodPressMap.put("b_id", pidStr);
            OkHttpManager.getInstance().postAsync("https://www.service.example/app/member/getTest.php", getBloodPressMap, new OkHttpManager.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                            try {
                                    JSONObject 		resultObject		= new JSONObject(result);
                                    String			resultCode			= resultObject.getString("result_code");
                                    String			message				= resultObject.optString("msg");
                                    // This is read before the code check, so shareUrl is updated
                                    // even when the request reports an error.
                                    shareUrl							= resultObject.optString("share_url");
                                    if (Integer.parseInt(resultCode) == 0) {//成功
                                            JSONArray 	returnArr			= resultObject.getJSONArray("return");
                                            JSONObject 	itemObject			= (JSONObject) returnArr.get(0);
                                            String		time				= itemObject.getString("time");
                                            String 		dateStr				= time.substring(0, 10);
                                            String 		timeStr				= time.substring(10);
                                            String[]	timeArr				= timeStr.split(":");
                                            String 		recordTime			= timeArr[0]+"时"+timeArr[1]+"分";
                                            recordDate						= turnFormate(dateStr,timeStr);

                                            String 		lowBlood			= itemObject.getString("low_blood");
                                            String 		highBlood			= itemObject.getString("high_blood");
                                            String 		recordContent		= itemObject.getString("record_content");
                                            recordDateTv.setText("记录日期："+ dateStr);
                                            recordTimeTv.setText("记录时间："+ recordTime);
                                            // Systolic and diastolic values are shown as received,
                                            // with the unit appended; they are not validated or
                                            // compared.
                                            highBloodTv.setText("高压值："+ highBlood +" mmHg");
                                            lowBloodTv.setText("低压值："+ lowBlood+" mmHg");
                                            recordTextTv.setText("记录心得: "+ recordContent);
                                    }else {
                                            Toast.makeText(BloodPressDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodPressDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e, String failStr) {
                            Toast.makeText(BloodPressDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
            });
    }

    /**
     * Hides the rows the given kind doesn't use; rows not named in a branch stay as the layout
     * defines them. An unknown kind hides nothing, and a null kind throws on the first equals.
     */
    public void setViewShow(String	kind){
            if (kind.equals("bloodpress")) {
                    startTimeTv.setVisibility(View.GONE);
                    endTimeTv.setVisibility(View.GONE);
                    // Blood pressure uses the two pressure rows plus the common date, time and
                    // note rows, so the reused recordKind row is hidden.
                    recordKind.setVisibility(View.GONE);
                    longTimeTv.setVisibility(View.GONE);
                    sweetKindTv.setVisibility(View.GONE);
                    sweetValueTv.setVisibility(View.GONE);
            }else if (kind.equals("longtime")) {
                    highBloodTv.setVisibility(View.GONE);
                    lowBloodTv.setVisibility(View.GONE);
                    sweetKindTv.setVisibility(View.GONE);
                    recordKind.setVisibility(View.GONE);
                    sweetValueTv.setVisibility(View.GONE);
            }else if (kind.equals("bloodsweet")) {
                    startTimeTv.setVisibility(View.GONE);
                    endTimeTv.setVisibility(View.GONE);
                    longTimeTv.setVisibility(View.GONE);
                    recordKind.setVisibility(View.GONE);
                    highBloodTv.setVisibility(View.GONE);
                    lowBloodTv.setVisibility(View.GONE);
            }else if (kind.equals("yinshi")) {
                    startTimeTv.setVisibility(View.GONE);
                    endTimeTv.setVisibility(View.GONE);
                    longTimeTv.setVisibility(View.GONE);
                    sweetKindTv.setVisibility(View.GONE);
                    sweetValueTv.setVisibility(View.GONE);
                    highBloodTv.setVisibility(View.GONE);
                    lowBloodTv.setVisibility(View.GONE);
            }else if (kind.equals("ceweight")) {
                    startTimeTv.setVisibility(View.GONE);
                    endTimeTv.setVisibility(View.GONE);
                    longTimeTv.setVisibility(View.GONE);
                    sweetKindTv.setVisibility(View.GONE);
                    sweetValueTv.setVisibility(View.GONE);
                    highBloodTv.setVisibility(View.GONE);
                    lowBloodTv.setVisibility(View.GONE);
            }else if (kind.equals("skillnote")) {
                // Notes alone hide the share button. That is why onClick has no "skillnote" branch
                // and getSkillNote never sets shareUrl.
                rightIb.setVisibility(View.GONE);
                startTimeTv.setVisibility(View.GONE);
                endTimeTv.setVisibility(View.GONE);
                longTimeTv.setVisibility(View.GONE);
                sweetKindTv.setVisibility(View.GONE);
                sweetValueTv.setVisibility(View.GONE);
                highBloodTv.setVisibility(View.GONE);
                lowBloodTv.setVisibility(View.GONE);
            }
    }

    // Builds "yyyy年MM月dd日HH时" from a "yyyy-MM-dd" date and an "HH:mm..." time.
    public static String turnFormate(String dateStr,String timeStr){
            // The date must split into at least three parts on '-', or indexing throws
            // ArrayIndexOutOfBoundsException. Callers catch only JSONException, so that exception
            // leaves their handler.
            String[]		dates		= dateStr.split("-");
            String[]		times		= timeStr.split(":");
            // Only the hour part of timeStr is kept, and any leading space stays in it; the
            // minutes are dropped from the share date.
            String			hourStr		= times[0]+"时";
            return dates[0]+"年"+dates[1]+"月"+dates[2]+"日"+hourStr;
    }
}
