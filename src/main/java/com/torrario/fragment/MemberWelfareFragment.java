/*
 * Shows the member-welfare screen: an advertisement slideshow, a horizontal row of welfare
 * categories and a list of welfare items under a fixed header. The three lists are held here and
 * passed to WelfarePresenter.getMemberWelfare, which reports back through IMemberWelfareView;
 * onGetMemberWelfareSucceed then rebuilds the category row, refreshes the list adapter and hands
 * the ads to the slideshow. Views are looked up and the header and click listener attached once,
 * while initData runs again on every resume with a new presenter. BaseFragment supplies the
 * content view, the slideshow field, findViewById and screenWidth through the overridden hooks.
 */
package com.torrario.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.MemberWelfareListActivity;
import com.torrario.activity.PrivilegeDetailsActivity;
import com.torrario.entity.Advertisement;
import com.torrario.entity.MemberWelfare;
import com.torrario.entity.MemberWelfareSort;
import com.torrario.fragment.base.BaseFragment;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IMemberWelfareView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.LogUtil;
import com.torrario.view.SlideShowView;
import com.torrario.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberWelfareFragment extends BaseFragment implements IMemberWelfareView{
	private final String TAG=MemberWelfareFragment.class.getSimpleName();
	private ListView memberWelfareListView;
	
	/**
	 * Item rows for the ListView; index i here is click position i+1 because of the header view.
	 */
	private List<MemberWelfare> memberWelfareList=new ArrayList<MemberWelfare>();
	/**
	 * Advertisements handed to the slideshow after a successful load.
	 */
	private List<Advertisement> advertisementList=new ArrayList<Advertisement>();
	/**
	 * Welfare categories; their count sets the width of each category cell.
	 */
	private List<MemberWelfareSort> memberWelfareSortList=new ArrayList<MemberWelfareSort>();
	private WelfarePresenter presenter;
	private LinearLayout layout;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Row height in dp, converted to pixels for every newly inflated row in getView.
	 */
	private final int NEWS_LIST_ITEM_HEIGHT=101;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the root view is kept, so its header and listeners are set once
		if (memberWelfareListView == null) {
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-requests all data whenever the fragment returns to the foreground; on first display
		// this follows the request already made by init.
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// findView must come first, because setListener and initData both use
		// memberWelfareListView.
		findView();
		setListener();
		initData();
	}

	/**
	 * 查找控件
	 */
	private void findView(){
		memberWelfareListView=(ListView)findViewById(R.id.fragment_member_welfare_listview);

		// The header gets the member-welfare icon and exclusive text and occupies list position 0.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_paradise_gifts_gridview_header,null,true);
		ImageView headerIconIV = (ImageView) v.findViewById(R.id.list_header_icon_iv);
		TextView headerTextTV = (TextView) v.findViewById(R.id.list_header_text_tv);
		headerIconIV.setImageResource(R.drawable.member_welfare);
		headerTextTV.setText(R.string.member_exclusive);
		// In click callbacks the header takes position 0, so item clicks subtract one; the wrapped
		// adapter still receives unshifted positions in getView.
		memberWelfareListView.addHeaderView(v);
	}
	/**
	 * 设置控件监听
	 */
	private void setListener(){
		memberWelfareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				LogUtil.e("arg2:"+position);
				// Position 0 is the header; for items, click position 3 maps to memberWelfareList
				// index 2.
				if(position!=0){
					MemberWelfare memberWelfare=memberWelfareList.get(position-1);
					Intent intent=new Intent(getActivity(),PrivilegeDetailsActivity.class);
					intent.putExtra("id", memberWelfare.getId());
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// A new presenter is built on each call, so every resume gets its own.
		presenter=new WelfarePresenter(getActivity());
		// Setting the adapter before the request lets the list show the current rows, possibly
		// none, until the success callback notifies it.
		memberWelfareListView.setAdapter(memberWelfareListAdapter);
		// The three lists are passed in and the success callback reads them afterwards, so they
		// are expected to hold the results by then.
		presenter.getMemberWelfare(memberWelfareSortList, advertisementList, memberWelfareList, this);
	}

	@SuppressLint("NewApi")
	private void initMemberWelfareSortLayout(){
		layout=(LinearLayout)findViewById(R.id.fragment_member_welfare_lay);
		mHorizontalScrollView=(HorizontalScrollView)findViewById(R.id.fragment_member_welfare_horizontalScrollView);
		// Old category cells are removed first, so rebuilding on every success does not stack
		// duplicates.
		layout.removeAllViews();
		int memberWelfareSortLayoutWidth=0;
		if(memberWelfareSortList.size()>0){
			// Cells share the screen width equally: with screenWidth 1080 and 4 categories each
			// cell is 270 px wide; integer division drops any remainder, and an empty list skips
			// the division and adds no cells.
			memberWelfareSortLayoutWidth=screenWidth/memberWelfareSortList.size();
		}
		LogUtil.e("screenWidth:"+screenWidth);
		LogUtil.e("memberWelfareSortList.size():"+memberWelfareSortList.size());

		for(int i=0;i<memberWelfareSortList.size();i++){
			final MemberWelfareSort memberWelfareSort=memberWelfareSortList.get(i);
			View view= LayoutInflater.from(getActivity()).inflate( R.layout.member_welfare_sort_list_item, null);
			CircleImageView memberWelfareSortIconCiv=(CircleImageView)view.findViewById(R.id.fragment_member_welfare_sort_icon_iv);
			// Only the first four positions get a local icon; a fifth category onward keeps
			// whatever image the item layout sets.
			if(i==0){
				memberWelfareSortIconCiv.setImageResource(R.drawable.fitness_product);
			}
			if(i==1){
				memberWelfareSortIconCiv.setImageResource(R.drawable.fitness);
			}
			if(i==2){
				memberWelfareSortIconCiv.setImageResource(R.drawable.health_training);
			}
			if(i==3){
				memberWelfareSortIconCiv.setImageResource(R.drawable.healthy_life);
			}
			TextView memberWelfareSortNameTV=(TextView)view.findViewById(R.id.fragment_member_welfare_sort_name_iv);
			memberWelfareSortNameTV.setText(memberWelfareSort.getName());
			// Each cell gets the equal width computed above, full height, and centred gravity.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
					memberWelfareSortLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			view.setLayoutParams(layoutParams);
			// memberWelfareSort is final, so each listener captures its own category's id and
			// name.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(getActivity(),MemberWelfareListActivity.class);
					intent.putExtra("sortId", memberWelfareSort.getId());
					intent.putExtra("name", memberWelfareSort.getName());
					startActivity(intent);
				}
			});
			layout.addView(view);
		}
	}

	/* 
	 * @see com.torrario.fragment.base.BaseFragment#setBaseContentView() 
	 */ 
	@SuppressWarnings("deprecation")
	@Override
	protected void setBaseContentView() {
		// Called by BaseFragment to choose this screen's layout.
		setContentView(R.layout.fragment_member_welfare);
	}

	/* 
	 * @see com.torrario.fragment.base.BaseFragment#findSlideShowView() 
	 */ 
	@Override
	protected void findSlideShowView() {
		// Assigns the inherited mSlideShowView that onGetMemberWelfareSucceed later fills with
		// advertisements.
		mSlideShowView=(SlideShowView)findViewById(R.id.fragment_member_welfare_slideshowview);
	}
	
	/**
	 * Built once as a field and reused by every initData call; it reads memberWelfareList on each
	 * call.
	 */
	private BaseAdapter memberWelfareListAdapter=new BaseAdapter(){

		class ViewHolder {
			RelativeLayout parentRL;
			ImageView imgIV;
			TextView titleTV;
			TextView introductionTV;
			TextView dateTV;
			View dividerView;
        }
		
		@Override
		public int getCount() {
			// Counts only items; the header is supplied by the ListView, not by this adapter.
			return memberWelfareList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Rows are recycled; child views are found once and cached in the ViewHolder tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_item, null);
				viewHolder.parentRL = (RelativeLayout)convertView.findViewById(R.id.news_list_item_parent_rl);
				RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewHolder.parentRL.getLayoutParams();
				// The item root's height is forced to 101 dp, converted to pixels, overriding the
				// height the layout declares.
				linearParams.height=DensityUtils.dp2px(getActivity(), NEWS_LIST_ITEM_HEIGHT);
				viewHolder.parentRL.setLayoutParams(linearParams);
				viewHolder.imgIV=(ImageView)convertView.findViewById(R.id.news_img_iv);
				viewHolder.titleTV = (TextView) convertView.findViewById(R.id.news_title_tv);
				viewHolder.introductionTV = (TextView) convertView.findViewById(R.id.news_introduction_tv);
				viewHolder.dateTV = (TextView) convertView.findViewById(R.id.news_date_tv);
				viewHolder.dividerView = convertView.findViewById(R.id.news_list_item_divider);
				convertView.setTag(viewHolder); 
			}else{
				viewHolder = (ViewHolder) convertView.getTag(); 
			}
			// The last item hides its divider and every other item shows it; both branches are
			// needed because recycled rows keep their old visibility, so with 5 items only
			// position 4 loses its divider.
			if(position==memberWelfareList.size()-1){
				viewHolder.dividerView.setVisibility(View.GONE);
			}else{
				viewHolder.dividerView.setVisibility(View.VISIBLE);
			}
			MemberWelfare memberWelfare=memberWelfareList.get(position);
			ImageLoaderUtil.loadImg(getActivity(), memberWelfare.getImgUrl(), R.drawable.loading_square_jiazai, viewHolder.imgIV);
			viewHolder.titleTV.setText(memberWelfare.getTitle());
			viewHolder.introductionTV.setText(memberWelfare.getIntroduction());
			// The remaining count is formatted into the surplus string resource.
			String surplus = getString(R.string.surplus, memberWelfare.getRemaining());
			SpannableStringBuilder builder = new SpannableStringBuilder(surplus);

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0xff,0x7b,0x2a));
			// Characters from index 3 to the end are coloured orange (0xff, 0x7b, 0x2a), leaving
			// the first three in the default colour; the formatted text must be at least three
			// characters long or setSpan throws.
			builder.setSpan(foregroundColorSpan, 3, surplus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.dateTV.setText(builder);
			return convertView;
		}
	};

	/* (non-Javadoc)
	 * @see com.torrario.mvp.view.IMemberWelfareView#onGetMemberWelfareSucceed()
	 */
	@Override
	public void onGetMemberWelfareSucceed() {
		// The category row is rebuilt first, then the list and slideshow refresh, all from the
		// lists passed to the presenter.
		initMemberWelfareSortLayout();
		memberWelfareListAdapter.notifyDataSetChanged();
		mSlideShowView.setImageUris(getActivity(), advertisementList);
	}

	/* (non-Javadoc)
	 * @see com.torrario.mvp.view.IMemberWelfareView#onGetMemberWelfareFaile(java.lang.String)
	 */
	@Override
	public void onGetMemberWelfareFaile(String failStr) {
	}

}
