/*
 * Shows a single screen listing paired static-skill items fetched once from the remote service on
 * creation. Each entry of the reply's skill_list is a two-element array: element 0 supplies the
 * video fields and element 1 the book fields. Each pair becomes one row for JingAdapter, and
 * top_img is loaded into the header image with Picasso. A non-zero result code, an unreadable
 * reply or a failed request shows a retry toast instead.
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

import com.melteno.skill.adapter.JingAdapter;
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

public class JingSkillActivity extends Activity implements View.OnClickListener{
	
	private ImageButton leftIb , rightIb;
	private TextView middleTv , mDate;
	private ImageView headImg;
	private ListView mListView;

	private String kind,firstPicUrl,firstName,firstDate,firstNum,firstUrl,firstShareUrl,
	secondPicUrl,secondName,secondDate,secondUrl , headImgUrl;

	private JingAdapter mAdapter;
	/**
	 * Filled by appending in the request callback. initDate runs once from onCreate, so the list
	 * starts empty each time.
	 */
	private List<JingSkillBean> mListData = new ArrayList<>();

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
	
	private void initDate () {
		
		middleTv.setText("静本事");

		Map<String,String> jingSkillMap = new HashMap<String, String>();
		jingSkillMap.put("token",(new EnvShare(this).getToken()));
		// Only the token and the action name are sent. The reply supplies every item on the
		// screen.
		jingSkillMap.put("action","static_skill");

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.service-host.example/app/member/getSkill.php", jingSkillMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObject = new JSONObject(result);
					String result_code = resultObject.getString("result_code");

					// Any code other than 0 shows a retry message, and so do a failed request and
					// an unreadable reply.
					if (Integer.parseInt(result_code) == 0 ){
						headImgUrl = resultObject.getString("top_img");
						JSONArray skillArr = resultObject.getJSONArray("skill_list");

						// Each item must hold at least two objects, or getJSONObject throws and
						// the catch below shows the retry toast.
						for (int i = 0 ;i<skillArr.length();i++){
							JSONArray itemArray = skillArr.getJSONArray(i);

							JSONObject videoObject = itemArray.getJSONObject(0);

							kind = videoObject.getString("sort_name");
							firstPicUrl = videoObject.getString("news_img");
							firstName = videoObject.getString("title");
							firstDate = videoObject.getString("on_date");
							firstNum = videoObject.getString("pageviews_sun");
							firstUrl = videoObject.getString("video_url");
							firstShareUrl = videoObject.getString("news_url");

							JSONObject bookObject = itemArray.getJSONObject(1);

							secondPicUrl = bookObject.getString("news_img");
							secondName = bookObject.getString("title");
							secondDate = bookObject.getString("on_date");
							secondUrl = bookObject.getString("news_url");

							// No view count is read for the book entry, so an empty string fills
							// the slot where the video entry passes firstNum.
							mListData.add(new JingSkillBean(kind,firstName,firstDate,firstNum,firstPicUrl,firstUrl,firstShareUrl,
									secondName,secondDate,"",secondPicUrl,secondUrl));

						}

						// The adapter is attached only after the whole array parses. A parse error
						// midway leaves the list view without an adapter.
						mAdapter = new JingAdapter(JingSkillActivity.this,mListData);
						mListView.setAdapter(mAdapter);

						Picasso.with(JingSkillActivity.this).load(headImgUrl).into(headImg);
					}else {
						Toast.makeText(JingSkillActivity.this, "请求结果错误，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(JingSkillActivity.this, "请求结果错误，请重试", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(JingSkillActivity.this, "网络请求失败，请重试", Toast.LENGTH_LONG).show();
			}
		});


	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled. It closes the screen.
		switch (v.getId()){
			case R.id.activity_title_left_ib :
				this.finish();
				break;
		}
	}
}
