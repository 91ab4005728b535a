/*
 * Skill list screen. It posts the stored token with action qi_skill, and on result_code 0 loads
 * the top_img header image and builds one JingSkillBean per skill_list element. Each element is an
 * array whose index 0 is a video entry and index 1 a book entry, and the two are flattened into
 * one bean with an empty string in the book's count slot. The adapter and list are set up inside
 * the response callback. A non-zero code, a parse error or a network failure all show the same
 * retry toast.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.skill.adapter.QiAdapter;
import com.melteno.skill.bean.JingSkillBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiSkillActivity extends Activity implements View.OnClickListener {
	private ImageButton leftIb,rightIb;
	private TextView	middleTv;
	private TextView mDate;
	private ImageView headImg;
	private ListView mListView;
	//数据
	private String headImgUrl;
	/**
	 * Filled only by the response callback, and created up front so the adapter always receives a
	 * non-null list.
	 */
	private List<JingSkillBean> mListData = new ArrayList<JingSkillBean>();
	private QiAdapter mAdapter;
	//缓存数据
	private String kind;
	private String firstName;
	private String firstDate;
	private String firstNum;
	private String secondName;
	private String secondDate;
	private String firstPicUrl;
	private String secondPicUrl;
	private String firstUrl,firstShareUrl;
	private String secondUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jing_skill);
        init();
	}
	
	private void init() {
		findView();
		setListener();
		initDate();
		
	}

	private void findView() {
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		middleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		rightIb = (ImageButton) findViewById(R.id.activity_title_right_ib);
		mDate = (TextView) findViewById(R.id.activty_jing_skill_date);
		headImg = (ImageView) findViewById(R.id.activity_jing_skill_img);
		mListView = (ListView) findViewById(R.id.activity_jing_skill_lv);
	}
	
	private void setListener() {
		leftIb.setOnClickListener(this);
		rightIb.setOnClickListener(this);
		
	}

	private void initDate() {
		middleTv.setText("器本事");
		//初始化数据
		Map<String, String> jingSkillMap = new HashMap<String, String>();
		jingSkillMap.put("token", (new EnvShare(QiSkillActivity.this)).getToken());
		jingSkillMap.put("action", "qi_skill");
		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.app-host.example/app/member/getSkill.php", jingSkillMap, new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				try {
					// 构建JSONObject对象，用于解析根结构
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					if (Integer.parseInt(resultCode) == 0) {
						// 头图
						headImgUrl = resultObject.getString("top_img");
						JSONArray skillArr = resultObject.getJSONArray("skill_list");
						for (int i = 0; i < skillArr.length(); i++) {
							// 课程
							JSONArray itemArray = skillArr.getJSONArray(i);
							// 视频
							JSONObject videoObject = itemArray.getJSONObject(0);
							// Index 0 is read as the video: its sort_name becomes the item's kind
							// and pageviews_sun fills the view count. Any missing key throws
							// JSONException, and the whole list is abandoned.
							kind = videoObject.getString("sort_name");
							firstPicUrl = videoObject.getString("news_img");
							firstName = videoObject.getString("title");
							firstDate = videoObject.getString("on_date");
							firstNum = videoObject.getString("pageviews_sun");
							firstUrl = videoObject.getString("video_url");
							firstShareUrl = videoObject.getString("news_url");
							// 书
							JSONObject bookObject = itemArray.getJSONObject(1);
							// Index 1 is read as the book. An element with fewer than two entries
							// throws here, and no list is shown.
							secondPicUrl = bookObject.getString("news_img");
							secondName = bookObject.getString("title");
							secondDate = bookObject.getString("on_date");
							secondUrl = bookObject.getString("news_url");
							// 根据数据保存类型-JingSkillBean-
							mListData.add(new JingSkillBean(kind, firstName,firstDate, firstNum, firstPicUrl, firstUrl, firstShareUrl, secondName,secondDate, "", secondPicUrl, secondUrl));
						}
						

						// The adapter is created only after every item has parsed, so a failure
						// partway through leaves the ListView without an adapter.
						mAdapter = new QiAdapter(QiSkillActivity.this,mListData);
						mListView.setAdapter(mAdapter);
						// 头图
						Picasso.with(QiSkillActivity.this).load(headImgUrl).into(headImg);
					} else {
						Toast.makeText(QiSkillActivity.this, "请求结果错误，请重试",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QiSkillActivity.this, "请求结果错误，请重试",Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e,
					String failStr) {
				Toast.makeText(QiSkillActivity.this, "请求结果错误，请重试",Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			finish();
			break;

		default:
			break;
		}
	}
}
