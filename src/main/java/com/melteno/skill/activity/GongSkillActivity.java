/*
 * Screen that asks the server for the skill list once on creation and shows it in a list under a
 * header image. onCreate removes the window title, sets the layout and runs init, which creates
 * the list, binds the views, sets the listeners and then starts the request in initDate. The
 * success callback turns each skill entry, a JSON array of two objects, into one JingSkillBean,
 * then sets the adapter and loads the header image with Picasso. Error codes, parse failures and
 * network failures each show a toast.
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

import com.melteno.skill.adapter.GongAdapter;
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

public class GongSkillActivity extends Activity implements View.OnClickListener {

	private ListView mListView;

	private ImageButton leftIb, rightIb;
	private TextView middleTv, mDate;

	/**
	 * Hold the values read from the current skill entry; each loop pass overwrites them before
	 * copying them into a bean.
	 */
	private String firstPicUrl, firstName, firstDate, firstNum, headImgUrl,
			secondPicUrl, secondName, secondDate, kind, firstUrl;
	private String secondUrl, firstShareUrl;

	private List<JingSkillBean> mListData;

	private GongAdapter mAdapter;

	private ImageView headImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_jing_skill);
		init();
	}

	private void init() {
		// The list must exist before the request starts, because the callback adds to it.
		mListData = new ArrayList<JingSkillBean>();
		findView();
		setListener();
		initDate();
	}

	private void findView() {
		leftIb = (ImageButton) this.findViewById(R.id.activity_title_left_ib);
		middleTv = (TextView) this
				.findViewById(R.id.activity_title_middle_tv);
		rightIb = (ImageButton) this
				.findViewById(R.id.activity_title_right_ib);
		mDate = (TextView) this.findViewById(R.id.activty_jing_skill_date);

		headImg = (ImageView) this.findViewById(R.id.activity_jing_skill_img);
		mListView = (ListView) this.findViewById(R.id.activity_jing_skill_lv);
	}

	private void setListener() {
		leftIb.setOnClickListener(this);
		rightIb.setOnClickListener(this);
	}

	private void initDate() {
		middleTv.setText("功本事");

		Map<String, String> jingSkillMap = new HashMap<String, String>();
		EnvShare envShare = new EnvShare(this);
		jingSkillMap.put("token", envShare.getToken());
		jingSkillMap.put("action", "gong_skill");
		OkHttpManager.getInstance().postAsync(
				"https://www.app.example/app/member/getSkill.php",
				jingSkillMap, new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject resultObject = new JSONObject(result);
							// result_code arrives as a string and is parsed to an int; zero means
							// success.
							int resultCode = Integer.parseInt(resultObject
									.getString("result_code"));
							if (resultCode == 0) {
								headImgUrl = resultObject.getString("top_img");

								JSONArray skillArr = resultObject
										.getJSONArray("skill_list");

								for (int i = 0; i < skillArr.length(); i++) {

									// Each entry is an array read by position: index 0 holds the
									// item with a video link and view count, and index 1 the item
									// with only a page link.
									JSONArray itemArray = skillArr
											.getJSONArray(i);

									JSONObject videoObject = itemArray
											.getJSONObject(0);
									kind = videoObject.getString("sort_name");
									firstPicUrl = videoObject
											.getString("news_img");
									firstName = videoObject.getString("title");
									firstDate = videoObject.getString("on_date");
									firstNum = videoObject
											.getString("pageviews_sun");
									firstUrl = videoObject
											.getString("video_url");
									firstShareUrl = videoObject
											.getString("news_url");

									JSONObject bookObject = itemArray
											.getJSONObject(1);
									secondPicUrl = bookObject
											.getString("news_img");
									secondName = bookObject.getString("title");
									secondDate = bookObject
											.getString("on_date");
									secondUrl = bookObject.getString("news_url");

									// One bean per entry, pairing both items; the sort name of the
									// first item becomes the bean's kind.
									mListData.add(new JingSkillBean(kind,
											firstName, firstDate,
											firstNum, firstPicUrl, firstUrl,
											firstShareUrl, secondName,
											secondDate, "", secondPicUrl,
											secondUrl));

								}

								// The adapter is created only after the whole array is parsed, so
								// a parse error partway through leaves the list without an adapter
								// and shows the error toast.
								mAdapter = new GongAdapter(
										GongSkillActivity.this, mListData);
								mListView.setAdapter(mAdapter);

								// Picasso loads the top_img URL into the header image.
								Picasso.with(GongSkillActivity.this)
										.load(headImgUrl).into(headImg);

							} else {
								Toast.makeText(
										GongSkillActivity.this,
										"请求结果错误，请重试",
										1).show();
							}
						} catch (JSONException e) {

							e.printStackTrace();
							Toast.makeText(
									GongSkillActivity.this,
									"请求结果错误，请重试",
									1).show();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						Toast.makeText(
								GongSkillActivity.this,
								"网络请求失败，请重试",
								1).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled, and it closes the screen; other ids, including
		// the right button, fall to default and do nothing.
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			finish();
			break;
		default:
			break;
		}
	}
}
