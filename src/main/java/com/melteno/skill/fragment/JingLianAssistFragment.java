/*
 * Shows a scored daily summary for one date. Binding the views and the order button comes first,
 * then loading today's date. setAssistValue posts the token and date to one endpoint and scores
 * the step and test data into the ce row. On success it chains getSkillSore, which posts to a
 * second endpoint, sums practice minutes per sort_id, scores the remaining rows and writes the
 * grand total. Both callbacks add into the shared totalScore and minute fields, and requestSeq
 * lets either callback drop a response once a newer date has been requested.
 */
package com.melteno.skill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melteno.skill.activity.OrderDirectActivity;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.fragment.base.MyFragment;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class JingLianAssistFragment extends MyFragment implements View.OnClickListener {
	
	/**日期文本**/
	private TextView dateTv;
	private TextView scoreTv;
	private Button orderBtn;
	/**详情文本**/
	private TextView  jingScoreTv,gongScoreTv,anScoreTv,shiScoreTv,qiScoreTv,ceScoreTv;
	/**技能评分*/
	private RatingBar jingSkillRat,gongSkillRat,anSkillRat,shiSkillRat,qiSkillRat,ceSkillRar;
	private double ceScore;
	private double shiScore;
	private double qiScore;
	private double anScore;
	private double gongScore;
	private double jingScore;
	/**
	 * Running sum across both responses. It is only zeroed by setReStartView, so each new query
	 * must reset it first or scores from the previous date would carry over.
	 */
	private double totalScore;
	/**
	 * Minutes summed from time_long for sort_id 5, 6, 7 and 9 respectively; they accumulate across
	 * records of the same sort_id.
	 */
	int jingTime;
	int gongTime;
	int qiTime;
	int anTime;

	private int year;
	private int month;
	private int day;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jinglian_assist);
		init();
	}

	private void init(){
		findView();
		setListener();
		initData();
	}
	private void findView(){
		jingSkillRat = (RatingBar) findViewById(R.id.fragment_jinlian_assist_jing_skill_rat);
		gongSkillRat = (RatingBar) findViewById(R.id.fragment_jinlian_assist_gong_skill_rat);
		anSkillRat = (RatingBar) findViewById(R.id.fragment_jinlian_assist_an_skill_rat);
		shiSkillRat = (RatingBar) findViewById(R.id.fragment_jinlian_assist_shi_skill_rat);
		qiSkillRat = (RatingBar) findViewById(R.id.fragment_jinlian_assist_qi_skill_rat);
		ceSkillRar = (RatingBar) findViewById(R.id.fragment_jinlian_assist_ce_skill_rat);
		
		dateTv = (TextView) findViewById(R.id.activity_jinlian_assist_date);
		scoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_ce_skill_score);
		
		jingScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_jing_score);
		gongScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_gong_score);
		anScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_an_score);
		shiScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_shi_score);
		qiScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_qi_score);
		ceScoreTv = (TextView) findViewById(R.id.fragment_jinlian_assist_ce_score);
		
		orderBtn = (Button) findViewById(R.id.fragment_jinlian_assist_order_btn);
		
	}
	
	private void setListener(){
		
		orderBtn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Opens OrderDirectActivity from the host activity; the fragment's own onClick is
				// not involved.
				JingLianAssistFragment.this.getActivity().startActivity(new Intent(JingLianAssistFragment.this.getActivity(),OrderDirectActivity.class));
				
			}
		});
		
	}
	private void initData(){
		
			Calendar ca = Calendar.getInstance();
		
			year = ca.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added; the date text is not zero-padded, so
			// month 3 day 5 renders as "-3-5".
			month = ca.get(Calendar.MONTH)+1;
			day = ca.get(Calendar.DAY_OF_MONTH);
		
			dateTv.setText(new StringBuilder()
					.append(year).append("-").append(month).append("-")
					.append(day));
	        setAssistValue(DateUtil.turnDate(year, month, day));
	        
	        return;
		
	}
	
	/**
	 * 按日期查询记录
	 * @param date  日期
	 */
	public  void checkRecordByDate(String date){
		LogUtil.e("date:"+date);
		
		// Clears totals, minute counters, ratings and texts before the new request, because the
		// callbacks only add to these values.
		setReStartView();
		dateTv.setText(date);
        setAssistValue(date);
        
        
        return ;
	}
	
	/**
	 * Set when any record has a sort_id other than 5, 6, 7 or 9.
	 */
	private boolean hasEat = false;
	/**
	 * Incremented per setAssistValue call; callbacks capture it and compare on arrival so
	 * responses for an older date are ignored.
	 */
	private int requestSeq;
	private void setReStartView() {
		hasEat = false;
		totalScore = 0;
		jingTime = 0;
		gongTime = 0;
		anTime = 0;
		qiTime = 0;
		jingSkillRat.setRating(0);
		gongSkillRat.setRating(0);
		anSkillRat.setRating(0);
		shiSkillRat.setRating(0);
		qiSkillRat.setRating(0);
		ceSkillRar.setRating(0);
		
		jingScoreTv.setText("0");
		gongScoreTv.setText("0");
		anScoreTv.setText("0");
		shiScoreTv.setText("0");
		qiScoreTv.setText("0");
		ceScoreTv.setText("0");
		scoreTv.setText("0");
		
	}
	
	
	
	@Override
	public void onClick(View arg0) {
	    }
	

	/**
	 * 通过日期获取金莲助理数据（步数、睡眠、心率）
	 * @param date
	 */
	public void setAssistValue(String date) {
		// Claims a new sequence number before posting; any response still in flight for an earlier
		// call will now fail its seq check.
		final int seq = ++requestSeq;

		Map<String, String> getAssistMap = new HashMap<String, String>();
		getAssistMap.put("token", new EnvShare(getActivity())
				.getToken());
		getAssistMap.put("time", date);
		OkHttpManager.getInstance().postAsync("https://www.fitapp.example/app/member/jlassistant.php",
				getAssistMap, new OkHttpManager.DataCallBack() {
					
					
					@Override
					public void requestFailure(Request request, IOException e, String failStr) {

					}
					@Override
					public void requestSuccess(String result) {
						
						Log.e("info","金莲助理请求结果-步数  睡眠 心率"+result);
						// Discards this response if another setAssistValue call started after it,
						// so an older date cannot overwrite newer views.
						if (seq != requestSeq) return;

						try {
							JSONObject resultObject = new JSONObject(result);

							String result_code = resultObject
									.getString("result_code");

							// Only code 0 is scored; any other code leaves the reset views as they
							// are and skips the skill request.
							if (Integer.valueOf(result_code) == 0) { 
								String footstep = resultObject.getString("footstep");
								String rate = resultObject.getString("rate");
								String sleep = resultObject.getString("sleep");
								String skill_test = resultObject.getString("skill_test");
								// The no-test branch is taken only when rate, sleep and skill_test
								// all differ from 1; a single 1 moves scoring to the higher scale.
								// Each must parse as an integer, and a non-numeric value raises
								// NumberFormatException rather than JSONException.
								if((Integer.parseInt(rate) !=1 )&&(Integer.parseInt(sleep) !=1)&&(Integer.parseInt(skill_test) !=1)){
									//无测试结果
										if(footstep.equals("") || Integer.parseInt(footstep) == 0 ){
											ceScoreTv.setText("0");
											ceSkillRar.setRating(0);
										    
										    
										}else if(Integer.parseInt(footstep) < 10000){
											//步数小于一万信息
											ceScoreTv.setText("0.5");
											ceSkillRar.setRating(0.5f);
											//评分
											totalScore = totalScore+0.5;  
											Log.e("qi", "无测试结果 步数小于一万总分"+totalScore);
											
										}else {
											
											//步数大于一万信息
											ceScoreTv.setText("1.0");
											ceSkillRar.setRating(1);
											//评分
											totalScore= totalScore+1; 
											Log.e("qi", "无测试结果 步数大于一万总分"+totalScore);
										}
								}else {
									
									// With test results present, empty steps still score 1.0,
									// under 10000 scores 1.5, and 10000 or more scores 2.0;
									// footstep "12000" with rate "1" adds 2.
									if(footstep.equals("")){
										//测试信息
										ceSkillRar.setRating(1);
										//评分
										totalScore= totalScore+1; 
										ceScoreTv.setText("1.0");
										
									}else if(Integer.parseInt(footstep) < 10000){
										//有测试结果
										ceScoreTv.setText("1.5");
										ceSkillRar.setRating(1.5f);
										//评分
										totalScore= totalScore+1.5; 
										Log.e("qi", "有测试结果步数小于一万总分"+totalScore);
										
									}else {
										//有测试结果
										ceScoreTv.setText("2.0");
										ceSkillRar.setRating(2);
										//评分
										totalScore=totalScore+2; 
									}
								}
									// Called only after the step score is added, so the skill
									// callback continues the same running total for this date.
									getSkillSore(date);
								
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

				});
	}
	

	/**
	 * 
	 * 获取经脉 七技能各条记录的分数
	 * @param date
	 */
private void getSkillSore(String date){
		
		
		Map<String,String> getSKillAssistMap = new HashMap<String, String>();
		getSKillAssistMap.put("token", new EnvShare(getActivity()).getToken());
		getSKillAssistMap.put("time",date);
		// Reads the current counter without incrementing it, so the skill response shares the step
		// request's sequence and is dropped if a newer date has been requested.
		final int skillSeq = requestSeq;
		OkHttpManager.getInstance().postAsync("https://www.fitapp.example/app/member/jlrecord.php", getSKillAssistMap, new OkHttpManager.DataCallBack() {
			
			// Holds the most recently parsed duration; records with other sort_ids leave it
			// unchanged and do not add it anywhere.
			private int longTime;

			//获取到的技能分数结果
			@Override
			public void requestSuccess(String result) {
				if (skillSeq != requestSeq) return;
				
				
				try {
					JSONObject resultObject = new JSONObject(result);
					String result_code = resultObject.getString("result_code");
					if(Integer.parseInt(result_code)==0){
						//获取到技能打卡信息
						JSONArray skillRecordArr = resultObject.getJSONArray("skill_record");
						for(int i=0;i<skillRecordArr.length();i++){
							
							JSONObject itemObject = (JSONObject) skillRecordArr.get(i);
							
							// sort_id 5, 6, 7 and 9 feed the jing, gong, an and qi minute
							// counters; every other id only marks hasEat.
							int sortId = Integer.parseInt(itemObject.getString("sort_id"));
							if(sortId == 5||sortId == 6||sortId == 7||sortId == 9){
								String longtimeStr = itemObject.getString("time_long");
								// time_long reads "H时M分": "1时25分" adds 85 minutes.
								longTime = Integer.parseInt(longtimeStr.substring(0, longtimeStr.indexOf("时"))) * 60
										+ Integer.parseInt(longtimeStr.substring(longtimeStr.indexOf("时") + 1, longtimeStr.lastIndexOf("分")));
							}
							
							if(sortId == 5){
								jingTime += longTime;
							
							}else if(sortId == 6){
								gongTime += longTime;
								
							}else if(sortId == 7){
								anTime += longTime;
								
							}else if(sortId == 9){
								qiTime += longTime;
								
							}else{
								hasEat = true;
							}
							
						}
							// Each row uses the same thresholds: zero minutes scores nothing,
							// under 30 gives the lower score, 30 or more gives the higher. For
							// example, 25 jing minutes gives 1.0.
							if(jingTime == 0){
								jingScoreTv.setText("0");
								jingSkillRat.setRating(0);
							}else if(jingTime < 30 ){
								jingScoreTv.setText("1.0");
								jingSkillRat.setRating(1f);
								//评分
								totalScore =  totalScore+1;
							}else{
								jingScoreTv.setText("2.0");
								jingSkillRat.setRating(2);
								//评分
								totalScore =  totalScore+2;
								
							}
							
							// Gong is weighted highest: 45 minutes adds 3.0, while 10 minutes adds
							// 1.5.
							if(gongTime == 0){
								gongScoreTv.setText("0");
								gongSkillRat.setRating(0f);
							}else if(gongTime < 30){
								gongScoreTv.setText("1.5");
								gongSkillRat.setRating(1.5f);
								//评分
								totalScore =  totalScore+1.5;
								
							}else{
								
								gongScoreTv.setText("3.0");
								gongSkillRat.setRating(3);
								//评分
								totalScore =  totalScore+3;
							}
							// An uses the smallest weights, 0.5 below 30 minutes and 1.0 from 30
							// on.
							if(anTime == 0){
								anScoreTv.setText("0");
								anSkillRat.setRating(0f);
							}else if(anTime < 30){
								anScoreTv.setText("0.5");
								anSkillRat.setRating(0.5f);
								//评分
								totalScore =  totalScore+0.5;
								
							}else{
								anScoreTv.setText("1.0");
								anSkillRat.setRating(1);
								//评分
								totalScore =  totalScore+1;
								
							}
							
							// Qi matches an's weights; a single "0时40分" record gives 40 minutes
							// and adds 1.0.
							if(qiTime == 0){
								qiScoreTv.setText("0");
								qiSkillRat.setRating(0f);
							}else if(qiTime < 30 ){
								qiScoreTv.setText("0.5");
								//评分
								totalScore =  totalScore+0.5;
								qiSkillRat.setRating(0.5f);
								
							}else{
								qiScoreTv.setText("1.0");
								//评分
								totalScore =  totalScore+1;
								qiSkillRat.setRating(1);
								
							}
							// Shi adds 1.0 when the day holds a diet entry (hasEat, set in the loop).
							// The highest possible total is 2 (steps) + 2 + 3 + 1 + 1 + 1 = 10.
							if(hasEat){
								shiScoreTv.setText("1.0");
								//评分
								totalScore = totalScore+1.0;
								shiSkillRat.setRating(1);
							}else{
								shiScoreTv.setText("0");
							}
							
						
					}
					// Runs even when result_code is non-zero, so scoreTv then shows only the step
					// score added by the first response.
					Log.e("qi", "最后的totalScore"+totalScore);
					scoreTv.setText(String.valueOf(totalScore));

				} catch (JSONException e) {
					// A malformed body or missing key stops scoring at that point; rows already
					// set keep their values and scoreTv is not updated.
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e,
					String failStr) {
				
			}
		});
		
	}

}
