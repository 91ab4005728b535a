/*
 * Builds the skill screen: a paged grid of ten fixed skill entries with one indicator dot per
 * page, two tap targets that open other activities, and a header and venue image whose URLs come
 * from a POST request. onCreateView inflates the layout, binds views through iniViews and fills
 * listDatas through setDatas. It then splits the list into pages of mPageSize and gives the
 * ViewPager one GridView per page. Page changes go through the listener to setImageBackground,
 * which repaints the dots. The image request runs asynchronously and touches only headImg and
 * areaImg when it returns.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteno.adapter.MyGridViewAdapter;
import com.melteno.adapter.MyViewPagerAdapter;
import com.melteno.bean.SkillBean;
import com.melteno.skill.activity.JingLianAssistActivity;
import com.melteno.skill.activity.WarrantyActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技艺界面
 */
public class SkillFragment extends Fragment{
	private View rootView;
	private ViewPager viewPager;
	private List<View> viewPagerList;
	private ViewGroup points;
	private ImageView[] ivPoints;
	private int currentPage;
	private int totalPage; //总的页数
	/**
	 * Page capacity; with the ten built-in entries, 8 per page gives two pages.
	 */
	private int mPageSize = 8; //每页显示的最大数量
	
	private List<SkillBean> listDatas;
	private TextView loadMore;
	
	/**
	 * Parallel to skillPic: entry i of each array forms one SkillBean, so both arrays must keep
	 * the same order and skillPic needs at least as many entries as skillName (ten each here).
	 */
	private String[] skillName = {"静本事", "功本事", "按本事", 
			"食本事", "器本事", "睡眠心率", "测血压", "测血糖", "测体重", "笔记一"};
	private int[] skillPic = {R.drawable.jing_skill, R.drawable.gong_skill, R.drawable.an_skill, 
			R.drawable.shi_skill, R.drawable.qi_skill, R.drawable.ce_skill, R.drawable.ce_blood,
			R.drawable.ce_blood_sweet, R.drawable.ce_weight, R.drawable.note, };
	
	private LinearLayout jinLianAssistLL;  //筋脉找位按钮
	private LinearLayout warrantryLL;  //保单
	
	private ImageView headImg;  //头部图
	private ImageView areaImg;  //场馆图
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_skill, null);
		// Must run first, because the paging code below uses viewPager and points, which iniViews
		// looks up.
		iniViews();
		
		// Must come before the page count, which reads listDatas.size().
		setDatas();
		
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		// Pages needed, rounded up: 10 entries / 8 per page = 1.25, and ceil gives 2; an empty
		// list would give 0 pages and no dots.
		totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
		viewPagerList = new ArrayList<View>();
		for (int i = 0; i < totalPage; i++) {
			GridView gridViewPage = (GridView) mInflater.inflate(R.layout.fragment_skill_gridview_layout, viewPager, false);
			// Each page's grid gets the full list together with its page index and the page size,
			// not a sub-list.
			gridViewPage.setAdapter(new MyGridViewAdapter(getActivity(), listDatas, i, mPageSize));
			viewPagerList.add(gridViewPage);
		}
		viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
		
		//下面是两个圆点
		ivPoints = new ImageView[totalPage];
		// One dot per page, so the dot count follows totalPage; the first dot starts selected
		// because the pager opens on page 0.
		for (int i = 0; i < ivPoints.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.page__selected_indicator);
			} else {
				imageView.setBackgroundResource(R.drawable.page__normal_indicator);
			}
			ivPoints[i] = imageView;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Margins are in pixels, 20 on each side of every dot.
			layoutParams.leftMargin = 20;
			layoutParams.rightMargin = 20;
			points.addView(imageView, layoutParams);
		}
		
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Runs once a new page becomes selected; it repaints the dots and records the index in
			// currentPage.
			@Override
			public void onPageSelected(int position) {
				setImageBackground(position);
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		return rootView;
	}
	
	private void iniViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		points = (ViewGroup) rootView.findViewById(R.id.points);
		jinLianAssistLL = (LinearLayout) rootView.findViewById(R.id.fragment_skill_jinlian_assist);
		headImg = (ImageView) rootView.findViewById(R.id.fragment_skill_head_img);
		areaImg = (ImageView) rootView.findViewById(R.id.fragment_skill_area_pic);
		warrantryLL = (LinearLayout) rootView.findViewById(R.id.fragment_skill_warranty_ll);
		
		jinLianAssistLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), JingLianAssistActivity.class));
			}
		});
		
		warrantryLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WarrantyActivity.class));
			}
		});
	}
	
	private void setDatas() {
		listDatas = new ArrayList<SkillBean>();
		for (int i = 0; i < skillName.length; i++) {
			listDatas.add(new SkillBean(skillName[i], skillPic[i]));
		}
		
		//获取顶部图和场馆图
		Map<String, String> getPicMap = new HashMap<String, String>();
		// The stored token and the action name form the POST body; the reply is expected to carry
		// the two image URLs.
		getPicMap.put("token", new EnvShare(getActivity()).getToken());
		getPicMap.put("action", "main_img");
		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://api.example/app/member/getSkill.php", getPicMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				// The reply arrives after the request completes; if the fragment has been detached
				// by then, there is no activity to load images with, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject resultObject = new JSONObject(result);
					// getString throws JSONException if either key is missing, and then neither
					// image is loaded.
					String skill_img = resultObject.getString("skill_img");
					String place_img = resultObject.getString("place_img");
					// Picasso downloads each URL and sets it on its ImageView asynchronously.
					Picasso.with(getActivity()).load(skill_img).into(headImg);
					Picasso.with(getActivity()).load(place_img).into(areaImg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// A failed request leaves both images unchanged.
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				
			}
		});
	}
	
	/**
	 * Sets only the dot at selectItems to the selected drawable and resets every other dot, so one
	 * valid page index highlights exactly one dot.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < ivPoints.length; i++) {
			if (i == selectItems) {
				ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
			} else {
				ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
			}
		}
	}
}
