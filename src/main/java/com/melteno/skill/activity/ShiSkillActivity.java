/*
 * Shows the food-skill page by fetching a header image and a list of paired articles from the
 * server once on create. onCreate sets the layout before init binds views, attaches the title
 * button handlers and sends the request. The success callback reads each skill_list entry, a JSON
 * array whose first two objects become one JingSkillBean, then sets a ShiAdapter and loads the
 * header image with Picasso. Only the left title button acts, and it closes the screen.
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

import com.melteno.skill.adapter.ShiAdapter;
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

/**
 * 食本事
 *
 */
public class ShiSkillActivity extends Activity implements View.OnClickListener {

	private ImageButton leftIb, rightIb;
	private TextView middleTv, mDate;
	/**
	 * These are overwritten on each loop pass and only hold values while one bean is built.
	 */
	private String headImgUrl, firstPicUrl, firstName, firstDate, firstNum,
			secondPicUrl, secondName, secondDate, kind,firstUrl,firstShareUrl,secondUrl;
	private ImageView headImg;
	private ListView mListView;
	private ShiAdapter mAdapter;
	/**
	 * Items are only added, and the list is filled once per activity instance.
	 */
	private List<JingSkillBean> mListData = new ArrayList<JingSkillBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView.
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

	/**
	 * 获取数据
	 */
	private void initDate() {
		middleTv.setText("食本事");
		Map<String, String> jingSkillMap = new HashMap<String, String>();
		// The token is read from EnvShare each time the request is built.
		jingSkillMap.put("token", new EnvShare(this).getToken());
		jingSkillMap.put("action", "eat_skill");

		OkHttpManager.getInstance().postAsync(
				"https://api.example/app/member/getSkill.php",
				jingSkillMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String code = jsonObject.getString("result_code");
							if (Integer.parseInt(code) == 0) {
								headImgUrl = jsonObject.getString("top_img");
								JSONArray array = jsonObject
										.getJSONArray("skill_list");
								for (int i = 0; i < array.length(); i++) {
									// In each entry, object 0 supplies the sort name, view count,
									// video address and share address, and object 1 supplies the
									// second article; an entry with fewer than two objects throws
									// JSONException, which leads to the error toast.
									JSONArray arr = array.getJSONArray(i);
									JSONObject obj = arr.getJSONObject(0);
									kind = obj.getString("sort_name");
									firstPicUrl = obj.getString("news_img");
									firstName = obj.getString("title");
									firstDate = obj.getString("on_date");
									firstNum = obj.getString("pageviews_sun");
									firstUrl = obj.getString("video_url");// 视频地址
									firstShareUrl = obj.getString("news_url");

									JSONObject obj2 = arr.getJSONObject(1);
									secondPicUrl = obj2.getString("news_img");
									secondName = obj2.getString("title");
									secondDate = obj2.getString("on_date");
									secondUrl = obj2.getString("news_url");

									// No view count is read for the second article, so an empty
									// string fills the argument slot after secondDate.
									mListData.add(new JingSkillBean(kind,
											firstName, firstDate, firstNum,
											firstPicUrl, firstUrl, firstShareUrl,
											secondName, secondDate, "",
											secondPicUrl, secondUrl));
								}

								// The adapter is set only after the whole loop succeeds, so a
								// parse error partway through leaves the list empty.
								mAdapter = new ShiAdapter(ShiSkillActivity.this, mListData);
								mListView.setAdapter(mAdapter);

								/**
								 * 加载图片
								 */
								Picasso.with(ShiSkillActivity.this)
										.load(headImgUrl).into(headImg);

							} else {
								// A duration of 1 is Toast.LENGTH_LONG.
								Toast.makeText(ShiSkillActivity.this,
										"请求结果错误，请重试", 1).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ShiSkillActivity.this,
									"请求结果错误，请重试", 1).show();
						}

					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// rightIb is registered too but falls through to default, so it does nothing.
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			finish();
			break;

		default:
			break;
		}

	}
}
