/*
 * Shows the details of one stored weight measurement: the record id comes in through the launching
 * intent, is posted with the saved token to the member endpoint, and the single returned record
 * fills the views. onCreate wires the views, fills the title bar and starts the request. The
 * response callback chooses one of three layouts: weight only, weight plus BMI, or the full
 * body-composition table. Fields written by the callback, shareUrl and recordDate, are later read
 * by the share button, so sharing uses whatever the last successful response left there.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
 * 体重记录详情Activity
 */
public class CeWeightRecordDetailActivity extends Activity implements View.OnClickListener{
	private ImageButton leftIb,rightIb;
	private TextView middleTv;
	private TextView recordTv,dateTv,timeTv;
	private String pidStr,kindStr,sortNameStr;
	//标准值
	private TextView tizhilvStandardTv,tishuifenStandardTv,
	jichudaixieliangStandardTv,pixiazhifanglvStandardTv,
	neizangzhifangdengjiStandardTv,gugejilvStandardTv,guliangStandardTv,danbaizhiStandardTv,
	bmiStandardTv,weightStandardTv;
	//第二个View
	private TextView bmiValueTv,weightValueTv;
	//第三个View
	private TextView tizhilvValueTv,tishuifenValueTv,jichudaixieliangValueTv,pixiazhifanglvValueTv,
	neizangzhifangdengjiValueTv,gugejilvValueTv,guliangValueTv,danbaizhiValueTv;
	
	/**
	 * Row containers for the body-composition values; only showMoreView makes them visible, so the
	 * layout must hold them in a hidden or collapsed state for the shorter cases to look right.
	 */
	private LinearLayout tizhilvLL,tishuifenLL,
	jichudaixieliangLL,pixiazhifenglvLL,
	neizangzhifangdengjiLL,gugejilvLL,guliangLL,danbaizhiLL;
	private LinearLayout bmiLL;
	/**
	 * shareUrl is filled from the response's share_url field and then handed to the share dialog.
	 */
	private String userName,shareUrl;
	/**
	 * Fixed image passed as the picture of every share, whatever record is shown.
	 */
	private static final String IMGURL = "http://images.example/share/weight_record.png";
	private String title,text;
	/**
	 * Formatted as year, month, day and hour by turnFormate once a record arrives, then used in
	 * the share title.
	 */
	private String recordDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these two
		// lines cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ce_weight_record_detail);
		 // The record id passed by the caller; it is sent unchanged as b_id in getWeight.
		 pidStr= this.getIntent().getStringExtra("pid");
		 init();
	}
	 /**
	    * 初始化
	    */
	    private void init(){
	       // findView must run first because setListener and initDate both use the fields it
	       // assigns.
	       findView(); 
	       setListener();
	       initDate();
	    }
	  /*
	   * 找控件
	   */
	   private void findView(){
		  leftIb=(ImageButton)findViewById(R.id.activity_title_left_ib);
		  middleTv=(TextView)findViewById(R.id.activity_title_middle_tv);
		  rightIb=(ImageButton)findViewById(R.id.activity_title_right_ib);
		  recordTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_record);
		  dateTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_date);
		  timeTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_time);
		  weightValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_weight_value_tv);
		  bmiValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_bmi_value_tv);
		  tizhilvValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_tizhilv_value_tv);
		  tishuifenValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_tishuifen_value_tv);
		  jichudaixieliangValueTv = (TextView)findViewById(R.id.activity_ce_weight_record_detail_jichudaixieliang_value_tv);
		  pixiazhifanglvValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_pixiazhifanglv_value_tv);
		  neizangzhifangdengjiValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_neizangzhifangdengji_value_tv);
		  gugejilvValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_gugejilv_value_tv);
		  guliangValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_guliang_value_tv);
		  danbaizhiValueTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_danbaizhi_value_tv);
		  weightStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_weight_standard_tv);
		  bmiStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_bmi_standard_tv);
		  tizhilvStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_tizhilv_standard_tv);
		  tishuifenStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_tishuifen_standard_tv);
		  jichudaixieliangStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_jichudaixieliang_standard_tv);
		  pixiazhifanglvStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_pixiazhifanglv_standard_tv);
		  neizangzhifangdengjiStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_neizangzhifangdengji_standard_tv);
		  gugejilvStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_gugejilv_standard_tv);
		  guliangStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_guliang_standard_tv);
		  danbaizhiStandardTv=(TextView)findViewById(R.id.activity_ce_weight_record_detail_danbaizhi_standard_tv);
		  bmiLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_bmi_ll);
		  tizhilvLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_tizhilv_ll);
		  tishuifenLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_tishuifen_ll);
		  jichudaixieliangLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_jichudaixieliang_ll);
		  pixiazhifenglvLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_pixiazhifanglv_ll);
		  neizangzhifangdengjiLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_neizangzhifangdengji_ll);
		  gugejilvLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_gugejilv_ll);
		  guliangLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_guliang_ll);
		  danbaizhiLL=(LinearLayout)findViewById(R.id.activity_ce_weight_detail_danbaizhi_ll);
	   }
       /**
        *设置监听 
        */
       private void setListener(){
    	   leftIb.setOnClickListener(this);
    	   rightIb.setOnClickListener(this);
       }
    /**
     * 初始化数据
     */
     private void initDate(){
    	 // The current user's nickname is read once here and becomes the start of the share title.
    	 userName=MyApplication.get().getCurrentUser().getNickName();
    	 rightIb.setImageResource(R.drawable.event_share);
    	 // Clearing the background leaves only the share icon drawn on the title button.
    	 rightIb.setBackground(null);
    	 rightIb.setVisibility(View.VISIBLE);
    	 middleTv.setText("体重详情");
    	 // The network request is started last, after every view it will fill has been found.
    	 getWeight();
     }

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.activity_title_left_ib://返回
			finish();
			break;
		case R.id.activity_title_right_ib://分享

			// Built at click time from the nickname and the date formatted from the response.
			title = userName+ recordDate+ "的体重记录";
			text = "【百岁优体人】·【测体重】体重记录分享";
			OneKeyShareUtil.showShare(this, title, text, shareUrl, IMGURL);
			break;
		
		}
		
	}
	
	 // 获取体重
 	public void getWeight() {
 		Map<String, String> getWeightMap = new HashMap<String, String>();
 		// The token stored by EnvShare authenticates the request; action and b_id choose the
 		// detail query and the record.
 		String token = new EnvShare(CeWeightRecordDetailActivity.this).getToken();
 		getWeightMap.put("token", token);
 		getWeightMap.put("action", "weight_details");
 		getWeightMap.put("b_id", pidStr);
 		OkHttpManager.getInstance();
 		OkHttpManager.postAsync("https://app-server.example/app/member/getTest.php",
 				getWeightMap, new OkHttpManager.DataCallBack() {

 					@Override
 					public void requestSuccess(String result) {
 						
 						try {
 							JSONObject resultObject = new JSONObject(result);
 							String resultCode = resultObject
 									.getString("result_code");
 							String message = resultObject.optString("msg");
							// Read before the result code is checked, so shareUrl is updated even
							// when the server reports an error.
							shareUrl = resultObject.optString("share_url");
 	
 							// 表示请求成功
 							if (Integer.parseInt(resultCode) == 0) {
 								JSONArray returnArr = resultObject
 										.getJSONArray("return");
 								// Only the first element of the return array is used; an empty
 								// array makes get(0) throw JSONException, also caught below.
 								JSONObject itemObject = (JSONObject) returnArr
 										.get(0);
 								String time = itemObject.getString("time");
								// The first ten characters are taken as the date and the rest as
								// the time. For a value like a date followed by " 08:30:00",
								// timeStr becomes " 08:30:00" and its split gives " 08", "30" and
								// "00", with the leading space kept.
								String dateStr = time.substring(0, 10);
								String timeStr = time.substring(10);
								
								String[] timeArr = timeStr.split(":");
								String hourStr = timeArr[0] + "时" + timeArr[1] + "分";
								// With the example above, recordDate ends in " 08时", the hour
								// keeping its leading space.
								recordDate = CeWeightRecordDetailActivity.turnFormate(dateStr, timeStr);
 								String recordStr = itemObject.getString("record_content");
 								String weight = itemObject.getString("weight");
 								String BMI = itemObject.getString("BMI");
 								String fat_rate = itemObject.getString("fat_rate");
 								String body_moisture = itemObject.getString("body_moisture");
 								String basal_metabolism = itemObject.getString("basal_metabolism");
 								String subcutaneous_rate = itemObject.getString("subcutaneous_rate");
 								String visceral_fat_level = itemObject.getString("visceral_fat_level");
 								String muscle = itemObject.getString("muscle");
 								String bone_mass = itemObject.getString("bone_mass");
 								String protein = itemObject.getString("protein");
 								String model  = itemObject.getString("model");
 								
 								// The fields ending in _ev hold the text shown beside each value
 								// in its standard column; every one must be present or getString
 								// throws.
 								String weightStandard = itemObject.getString("weight_ev");
 								String bmiStandard = itemObject.getString("BMI_ev");
 								String fat_rateStandard = itemObject.getString("fat_rate_ev");
 								String body_moistureStandard = itemObject.getString("body_moisture_ev");
 								String basal_metabolismStandard = itemObject.getString("basal_metabolism_ev");
 								String subcutaneous_rateStandard = itemObject.getString("subcutaneous_rate_ev");
 								String visceral_fat_levelStandard = itemObject.getString("visceral_fat_level_ev");
 								String muscleStandard = itemObject.getString("muscle_ev");
 								String bone_massStandard = itemObject.getString("bone_mass_ev");
 								String proteinStandard = itemObject.getString("protein_ev");
 								// An empty BMI selects the plainest layout: only weight, date,
 								// time and notes are set, and no hidden rows are shown.
 								if(BMI.equals("")){
 									weightValueTv.setText(weight+"KG");
 									dateTv.setText("记录日期："+dateStr);
 									timeTv.setText("记录时间:"+timeStr);
 									recordTv.setText("记录心得："+recordStr);
 								}else{
 								
 								// BMI present but fat_rate empty gives the middle layout: weight
 								// with its standard and the BMI row.
 								if(fat_rate.equals("")){
 									showSecondView();
 									weightValueTv.setText(weight+"KG");
 									dateTv.setText("记录日期："+dateStr);
 									timeTv.setText("记录时间:"+timeStr);
 									weightStandardTv.setText(weightStandard);
 									bmiValueTv.setText(BMI);
 									bmiStandardTv.setText(bmiStandard);
 									recordTv.setText("记录心得："+recordStr);
 								}else{
 									// Both present: every row is shown, and units are appended to
 									// the values here (KG, %, KCal), while the standard texts are
 									// shown as received.
 									showMoreView();
 									weightValueTv.setText(weight+"KG");
 									dateTv.setText("记录日期："+dateStr);
 									timeTv.setText("记录时间:"+timeStr);
 									weightStandardTv.setText(weightStandard);
 									bmiValueTv.setText(BMI);
 									bmiStandardTv.setText(bmiStandard);
 									tizhilvValueTv.setText(fat_rate);
 									tizhilvStandardTv.setText(fat_rateStandard);
 									tishuifenValueTv.setText(body_moisture+"%");
 									tishuifenStandardTv.setText(body_moistureStandard);
 									jichudaixieliangValueTv.setText(basal_metabolism+"KCal");
 									jichudaixieliangStandardTv.setText(basal_metabolismStandard);
 									pixiazhifanglvValueTv.setText(subcutaneous_rate+"%");
 									pixiazhifanglvStandardTv.setText(subcutaneous_rateStandard);
 									neizangzhifangdengjiValueTv.setText(visceral_fat_level);
 									neizangzhifangdengjiStandardTv.setText(visceral_fat_levelStandard);
 									gugejilvValueTv.setText(muscle+"%");
 									gugejilvStandardTv.setText(muscleStandard);
 									guliangValueTv.setText(bone_mass+"KG");
 								    guliangStandardTv.setText(bone_massStandard);
 								    danbaizhiValueTv.setText(protein+"%");
 								    danbaizhiStandardTv.setText(proteinStandard);
 									recordTv.setText("记录心得："+recordStr);
 								}
								}
 							} else {
 								Toast.makeText(CeWeightRecordDetailActivity.this,
 										message, Toast.LENGTH_SHORT).show();
 							}
 				
 						} catch (JSONException e) {
 							// Any missing key, wrong type or empty array in the parse above ends
 							// here, and the user sees a parse-failure toast instead of partly
 							// filled views.
 							e.printStackTrace();
 							Toast.makeText(CeWeightRecordDetailActivity.this,
 									"数据解析失败", Toast.LENGTH_SHORT).show();
 						}
 					}

 					@Override
 					public void requestFailure(Request request, IOException e,
 							String failStr) {
 						// Network-level failures only show a toast; the views keep their layout
 						// defaults and shareUrl and recordDate are not changed.
 						Toast.makeText(CeWeightRecordDetailActivity.this,
 								"网络请求失败", Toast.LENGTH_SHORT).show();

 					}
 				});

 	}

 	/**
 	 * 时间格式转换
 	 */
 	public static String turnFormate(String dateStr, String timeStr){
 		// Expects dateStr as three dash-separated parts, year, month and day, and timeStr with the
 		// hour before the first colon; fewer parts throw ArrayIndexOutOfBoundsException. Minutes
 		// and seconds are dropped, so " 08:30:00" adds only " 08时".
 		String[] strs = dateStr.split("-");
 		String[] timeStrs = timeStr.split(":");
 		String timeBufer = timeStrs[0]  + "时";
 		String result = strs[0] + "年" + strs[1] + "月" + strs[2] + "日" + timeBufer;
 		return result;
 		
 	}

 	/**
 	 * 显示更多控件
 	 */
 	public void showMoreView() {
 		// Makes visible the weight standard, the BMI row and each body-composition row, then the
 		// divider lines between them; the dividers are looked up by id each time rather than kept
 		// as fields.
 		weightStandardTv.setVisibility(View.VISIBLE);
 		bmiLL.setVisibility(View.VISIBLE);
 		tizhilvLL.setVisibility(View.VISIBLE);
 		tishuifenLL.setVisibility(View.VISIBLE);
 		jichudaixieliangLL.setVisibility(View.VISIBLE);
 		pixiazhifenglvLL.setVisibility(View.VISIBLE);
 		neizangzhifangdengjiLL.setVisibility(View.VISIBLE);
 		gugejilvLL.setVisibility(View.VISIBLE);
 		guliangLL.setVisibility(View.VISIBLE);
 		danbaizhiLL.setVisibility(View.VISIBLE);
 		// 分割线
 		findViewById(R.id.view_between_bmi_and_tizhilv).setVisibility(
 				View.VISIBLE);
 		findViewById(R.id.view_between_tizhilv_and_tishuifen).setVisibility(
 				View.VISIBLE);
 		findViewById(R.id.view_between_tishuifen_and_jichudaixieliang)
 				.setVisibility(View.VISIBLE);
 		findViewById(R.id.view_between_jichudaixieliang_and_pixiazhifanglv)
 				.setVisibility(View.VISIBLE);
 		findViewById(R.id.view_between_pixiazhifanglv_and_neizangzhifangdengji)
 				.setVisibility(View.VISIBLE);
 		findViewById(R.id.view_between_neizangzhifangdengji_and_gugejilv)
 				.setVisibility(View.VISIBLE);
 		findViewById(R.id.view_between_gugejilv_and_guliang).setVisibility(
 				View.VISIBLE);
 		findViewById(R.id.view_between_guliang_and_danbaizhi).setVisibility(
 				View.VISIBLE);
 	}
 	 /**
 	 * 显示第二条的view
 	 */
 	public void showSecondView() {
 		// Shows only the weight standard, the BMI row and the one divider below it, leaving the
 		// body-composition rows as the layout defines them.
 		this.weightStandardTv.setVisibility(View.VISIBLE);
 		this.bmiLL.setVisibility(View.VISIBLE);
 		// 分割线
 		findViewById(R.id.view_between_bmi_and_tizhilv).setVisibility(
 				View.VISIBLE);
 	}
}
