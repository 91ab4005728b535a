/*
 * Shared base screen for the details of running and finished events. It binds views, reads the
 * event id and title from the launching intent, and repaints everything from the event,
 * rankingList and eventMap fields when getEventDetailSucceed is called. Behaviour differs by
 * subclass through instanceof checks on OngoingEventDetailActivity and EndedEventDetailActivity,
 * which change the ranking heading, the date layout and the step wording. onCreate runs setup in a
 * fixed order: views are found before listeners are attached, then initData builds the presenter
 * and registers event and rankingList in eventMap. Subclasses supply the ranking screens through
 * two abstract methods.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.blur.BlurBehind;
import com.torrario.blur.OnBlurCompleteListener;
import com.torrario.entity.Event;
import com.torrario.entity.Prize;
import com.torrario.entity.Ranking;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventDetailView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.OneKeyShareUtil;
import com.torrario.widget.CircleImageView;
import com.torrario.widget.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zenvero.library.utils.LogUtil;

public  abstract  class OngoningOrEndedEventDetailActivity extends BaseActivity implements IEventDetailView {

    /**
     * These labels are compared against eventType in onMainTitleRightButtonClick to choose the
     * share title; a value equal to TYPE_SIGNING_UP matches neither branch there, so no share
     * dialog opens.
     */
    public static final String TYPE_ENDED = "【已结束赛事】";
    public static final String TYPE_ONGOING = "【进行中赛事】";
    public static final String TYPE_SIGNING_UP = "【报名中赛事】";


    private final String TAG = OngoningOrEndedEventDetailActivity.class
            .getSimpleName();

    protected TextView todayRankingTitleTV;
    private TextView viewRankingTV;
    private TextView viewRankingTotal;
    protected TextView winnerListTV;
    protected TextView titleTV;
    protected TextView countTV;

    protected TextView ageTV;
    protected TextView regionalTV;
    protected TextView organizersTV;
    protected TextView dateTV;

    private LinearLayout itemLayout;
    private ImageView imgIV;
    private CircleImageView top1HeadIV;
    private TextView top1NameTV;
    private TextView top1StepsTV;
    private CircleImageView top2HeadIV;
    private TextView top2NameTV;
    private TextView top2StepsTV;
    private CircleImageView top3HeadIV;
    private TextView top3NameTV;
    private TextView top3StepsTV;
    private HorizontalListView horizontalListView;
    private LinearLayout myRankingLayout;
    private CircleImageView myHeadCIV;
    private TextView myRankingTV;
    private TextView myStepsTV;

    protected String id;

    protected EventPresenter presenter;

    /**
     * Created up front so the adapter and click listeners have an object to read before details
     * arrive; the same instance is stored in eventMap, so refreshView sees whatever has been
     * written into it.
     */
    protected Event event = new Event();
    /**
     * Keyed store read by refreshView and getEventDetailSucceed: "event" and "rankingList" are put
     * in by initData, while "myRanking" and "shareUrl" are only read in this class; a missing
     * "myRanking" hides the personal ranking row.
     */
    protected Map<String, Object> eventMap = new HashMap<String, Object>();


    /**
     * Podium source for refreshView; only entries whose ranking string is "1", "2" or "3" are
     * drawn.
     */
    private List<Ranking> rankingList = new ArrayList<Ranking>();
    /**
     * The share handler compares this with equals, so it must be non-null before the share button
     * is tapped; this class never assigns it.
     */
    protected String eventType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * Order matters: setListener and initData use the views that findView looks up, so running
     * either of them earlier would dereference null fields.
     */
    private void init() {
        findView();

        setListener();

        initData();
    }

    private  void findView(){
    	
    	todayRankingTitleTV = (TextView) findViewById(R.id.activity_ended_event_detail_current_ranking_title_tv);
    	// ongoing events title this section as today's ranking
    	if(this instanceof OngoingEventDetailActivity){
    		todayRankingTitleTV.setText(R.string.today_ranking);
    	}
    	
    	
        titleTV = (TextView) findViewById(R.id.layout_event_detail_title_tv);
        
    	viewRankingTV = (TextView) findViewById(R.id.activity_ended_event_detail_current_ranking_view_ranking_tv);
    	
    	viewRankingTotal = (TextView) findViewById(R.id.activity_ended_event_detail_current_ranking_total);
        winnerListTV = (TextView) findViewById(R.id.winner_list_tv);

        imgIV = (ImageView) findViewById(R.id.layout_event_detail_img_iv);
        countTV = (TextView) findViewById(R.id.layout_event_detail_count_tv);
        dateTV = (TextView) findViewById(R.id.layout_event_detail_date);
        itemLayout = (LinearLayout) findViewById(R.id.activity_ended_event_detail_item_ll);

        horizontalListView = (HorizontalListView) findViewById(R.id.activity_ended_event_horizontallistview);
        top1HeadIV = (CircleImageView) findViewById(R.id.activity_ongoing_event_top1_head_iv);
        top1NameTV = (TextView) findViewById(R.id.activity_ongoing_event_top1_name_tv);
        top1StepsTV = (TextView) findViewById(R.id.activity_ongoing_event_top1_steps_tv);
        top2HeadIV = (CircleImageView) findViewById(R.id.activity_ongoing_event_top2_head_iv);
        top2NameTV = (TextView) findViewById(R.id.activity_ongoing_event_top2_name_tv);
        top2StepsTV = (TextView) findViewById(R.id.activity_ongoing_event_top2_steps_tv);
        top3HeadIV = (CircleImageView) findViewById(R.id.activity_ongoing_event_top3_head_iv);
        top3NameTV = (TextView) findViewById(R.id.activity_ongoing_event_top3_name_tv);
        top3StepsTV = (TextView) findViewById(R.id.activity_ongoing_event_top3_steps_tv);

        myRankingLayout = (LinearLayout) findViewById(R.id.activity_ended_event_detail_my_ranking_ll);
        myHeadCIV = (CircleImageView) findViewById(R.id.activity_ended_event_detail_my_ranking_head_iv);
        myRankingTV = (TextView) findViewById(R.id.activity_ended_event_detail_my_ranking_tv);
        myStepsTV = (TextView) findViewById(R.id.activity_ended_event_detail_my_steps_tv);


        ageTV = (TextView) findViewById(R.id.layout_event_detail_age_tv);
        regionalTV = (TextView) findViewById(R.id.layout_event_detail_regional_tv);
        organizersTV = (TextView) findViewById(R.id.layout_event_detail_organizers_tv);
 
      if(this instanceof OngoingEventDetailActivity||this instanceof EndedEventDetailActivity){
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are first
        // set to the drawable's minimum size; left at zero, the icon would not show.
        Drawable drawable1 = getResources().getDrawable(R.drawable.rili);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        countTV.setCompoundDrawables(drawable1, null, null, null);
      }
        
      if(this instanceof OngoingEventDetailActivity){
      	// Ongoing screens place the date to the right of the remaining-count text, with a 12dp gap
      	// and a clock icon; the cast assumes dateTV sits in a RelativeLayout.
      	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dateTV.getLayoutParams();
          layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layout_event_detail_count_tv);
          layoutParams.leftMargin = DensityUtils.dp2px(this,12);
          dateTV.setLayoutParams(layoutParams);
          
          Drawable drawable2 = getResources().getDrawable(R.drawable.shizhong);
          drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
          dateTV.setCompoundDrawables(drawable2, null, null, null);
          
     	}
    }

    private void setListener() {
        winnerListTV.setOnClickListener(this);
        viewRankingTV.setOnClickListener(this);
        viewRankingTotal.setOnClickListener(this);
        todayRankingTitleTV.setOnClickListener(this);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // position indexes the same prize list that the adapter renders, so the tapped
                // cell and the prize match as long as the list is unchanged between drawing and
                // tapping.
                Prize prize = event.getPrizeList().get(position);
                Intent intent = new Intent(OngoningOrEndedEventDetailActivity.this, EventPrizeDetailActivity.class);
                // Both "id" and "eventId" carry the event id; eventType is "onGoing" for ongoing
                // screens and "ended" for every other subclass.
                intent.putExtra("detailType", "prize");
                intent.putExtra("gifts_sort", prize.getRanking());
                intent.putExtra("id", id);
                intent.putExtra("eventId", id);
                intent.putExtra("eventTitle", event.getTitle());
                if(OngoningOrEndedEventDetailActivity.this instanceof OngoingEventDetailActivity){
                intent.putExtra("eventType", "onGoing");
                }else{
                intent.putExtra("eventType", "ended");
                }
                startActivity(intent);
            }
        });

    }

    @SuppressLint("NewApi")
    private void initData() {
        // The presenter is given this activity, which implements IEventDetailView; the callbacks
        // of that interface (the detail pair and the sign-up pair) are implemented further down.
        presenter = new EventPresenter(this);


        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        LogUtil.e("id:"+id);

        String title = intent.getStringExtra("title");

        // The title from the intent is shown at once; refreshView later overwrites it with the
        // loaded event title.
        event.setTitle(title);
        titleMiddleTv.setText(title);

        // Shows the right title button with the share icon; the share logic sits in
        // onMainTitleRightButtonClick.
        titleRightBtn.setImageResource(R.drawable.event_share);
        titleRightBtn.setBackground(null);
        titleRightBtn.setVisibility(View.VISIBLE);

        event.setId(id);

        // The map holds references, not copies, so later changes to event and rankingList are what
        // refreshView reads.
        eventMap.put("event",event);
        eventMap.put("rankingList",rankingList);

        horizontalListView.setAdapter(mAdapter);
        // The winner-list button starts with the ongoing text and a grey background; nothing in
        // this class changes them afterwards.
        winnerListTV.setText(R.string.activity_ongoing_or_ended_event_ongoing);
        winnerListTV.setBackgroundResource(R.color.color_d7d7d7);
    }

    private void refreshView() {

        titleMiddleTv.setText(event.getTitle());

        titleTV.setText(event.getTitle());

        countTV.setText(event.getRemaining());

        ageTV.setText(getString(R.string.join_age,event.getAge()));
        regionalTV.setText(getString(R.string.regional, event.getRegional()));
        organizersTV.setText(getString(R.string.organizers, event.getOrganizers()));

        String date = event.getDate();

        // Ongoing events expect the date as two dash-separated parts that fill the two
        // placeholders of the countdown string; for example, "3-5" gives "3" and "5". With fewer
        // than two parts, the date line is cleared.
        if(this instanceof OngoingEventDetailActivity){
            String[] dateArray = date.split("-");
            String dateStr = "";
            if(dateArray.length>=2){
                dateStr =getString(R.string.onging_event_count_down,dateArray[0],dateArray[1]);
                SpannableStringBuilder dateBuilder = new SpannableStringBuilder(dateStr);
                ForegroundColorSpan dateSpan = new ForegroundColorSpan(Color.rgb(255, 123, 42));
                // Two spans are coloured orange (255,123,42): one from character 3 up to the first
                // "天", and one from just after that "天" up to the last "小时". This depends on the
                // string resource keeping that shape.
                dateBuilder.setSpan(dateSpan, 3, dateStr.indexOf("天"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan dateSpan2 = new ForegroundColorSpan(Color.rgb(255, 123, 42));
                dateBuilder.setSpan(dateSpan2, dateStr.indexOf("天")+1, dateStr.lastIndexOf("小时"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dateTV.setText(dateBuilder);
            }else {
                dateTV.setText(dateStr);
            }
        }else {
            dateTV.setText(date);
        }

        // Rankings outside 1–3 are skipped; if two entries share a rank, the later one wins
        // because it is drawn last.
        for (int i = 0;i<rankingList.size();i++){
            Ranking ranking = rankingList.get(i);

            String rankingStr = ranking.getRanking();
            String nickName = ranking.getName();
            String headUrl = ranking.getImg();
            String steps = ranking.getSteps();
            
            if(rankingStr.equals("1")){
                refreshRankingView(top1NameTV,top1StepsTV,top1HeadIV,nickName,steps,headUrl);

            }
            if(rankingStr.equals("2")){
                refreshRankingView(top2NameTV,top2StepsTV,top2HeadIV,nickName,steps,headUrl);
            }
            if(rankingStr.equals("3")){
                refreshRankingView(top3NameTV,top3StepsTV,top3HeadIV,nickName,steps,headUrl);
            }
        }

        LogUtil.e("eventMap.containsKey(\"myRanking\"):"+eventMap.containsKey("myRanking"));
        // Without a "myRanking" entry the personal row is hidden. When the entry is present,
        // ongoing events whose type is "1" label the steps as today's ("今日"), and all others label
        // them as cumulative ("累计").
        if(!eventMap.containsKey("myRanking")){
            myRankingLayout.setVisibility(View.GONE);
        }else {

            Ranking myRanking = (Ranking) eventMap.get("myRanking");
            ImageLoaderUtil.loadImg(this, myRanking.getImg(), R.drawable.loading_square_jiazai, myHeadCIV);
            myRankingTV.setText(myRanking.getRanking());
            String str;
            if(this instanceof OngoingEventDetailActivity && event.getType().equals("1")){
                str = "今日" + myRanking.getSteps();
            }else {
                str = "累计" + myRanking.getSteps();
            }
            myStepsTV.setText(str);

            myRankingLayout.setVisibility(View.VISIBLE);
        }

        ImageLoaderUtil.loadImg(this, event.getImgUrl(), R.drawable.loading_saishi_xianqingi_jiazai, imgIV);
        // The prize strip redraws from event.getPrizeList(), which may have changed since the last
        // draw.
        mAdapter.notifyDataSetChanged();

        initItemLayout();
    }

    /**
     * Fills one podium slot; steps are wrapped in a fixed label, so steps "8000" shows as
     * 总步数：8000步.
     */
    private void refreshRankingView(TextView topNameTV,TextView topStepsTV,CircleImageView topHeadIV,String nickName,String steps,String headUrl){
        topNameTV.setText(nickName);
        topStepsTV.setText("总步数："+steps+"步");
        ImageLoaderUtil.loadImg(this, headUrl, R.drawable.loading_square_jiazai, topHeadIV);
    }

    private void initItemLayout() {
        Map<String, String> signingUpEventInfoMAP = event.getEventInfoMap();
        // Cleared first so that repeated refreshes do not stack duplicate sections.
        itemLayout.removeAllViews();
        View view;
        LinearLayout.LayoutParams lp;
        // One section is added per map entry, but only index 0 shows "abstract" under 活动简介; every
        // later index shows "rules" under 活动规则. Two entries give the introduction and then the
        // rules; one entry gives only the introduction.
        for (int i = 0; i < signingUpEventInfoMAP.size(); i++) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_event_detail_item, null);
            TextView title =  (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_title_tv);
            TextView instructions = (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_instructions_tv);
             if (i == 0) {
            	 title.setText("活动简介");
                 instructions.setText(signingUpEventInfoMAP.get("abstract"));
             } else {
            	 title.setText("活动规则");
                 instructions.setText(signingUpEventInfoMAP.get("rules"));
             }
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtils.dp2px(this, 10), 0, 0);

            view.setLayoutParams(lp);

            itemLayout.addView(view);
        }
    }

    /**
     * Opened from both the ranking title and the view-ranking text.
     */
    protected abstract void startRankingActivity();

    /**
     * Opened from the ranking total text.
     */
    protected abstract void startNewRankingActivity();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_ended_event_detail_current_ranking_title_tv:
                startRankingActivity();
                break;
            case R.id.activity_ended_event_detail_current_ranking_total:
                startNewRankingActivity();
                break;
            case R.id.activity_ended_event_detail_current_ranking_view_ranking_tv:
                startRankingActivity();
                break;
            case R.id.winner_list_tv:
                // The blur is computed first, and the winner list starts only in the completion
                // callback, with the event id and without a transition animation.
                BlurBehind.getInstance().execute(this, new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        Intent intent = new Intent(OngoningOrEndedEventDetailActivity.this, WinnerListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("id", id);
                        
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected void setBaseContentView() {
            setContentView(R.layout.activity_ended_event_detail);
    }

    @Override
    protected void onMainTitleRightButtonClick() {
        LogUtil.e("分享");

        // Both branches use the abstract plus shareUrl as the body; ongoing events put the event
        // title after the app prefix, while ended events use a fixed slogan.
        if(eventType.equals(TYPE_ONGOING)){
            String content = event.getEventInfoMap().get("abstract") +"\n"+shareUrl;

            String title = "【优体健康+】"+event.getTitle();

            OneKeyShareUtil.showShare(this,title,content,shareUrl,event.getImgUrl());

        }else if(eventType.equals(TYPE_ENDED)){
            String content = event.getEventInfoMap().get("abstract") +"\n"+shareUrl;

            String title = "【优体健康+】运动换积分，一起拿大奖！";
            OneKeyShareUtil.showShare(this,title,content,shareUrl,event.getImgUrl());
        }

    }

    /**
     * Saves the window's decor-view drawing cache as screenshot.png at the root of external
     * storage, as a PNG at quality 100, and returns that path; it returns null when
     * getDrawingCache yields no bitmap.
     */
    private String screenshot()
    {
        View dView = getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        String filePath = null;
        LogUtil.e("bmp:"+bmp);
        if (bmp != null)
        {
            try
            {
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();

                filePath =  sdCardPath + File.separator + "screenshot.png";

                File file = new File(filePath);

                FileOutputStream os = new FileOutputStream(file);

                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            }
            catch (Exception e)
            {
            }
        }
        return filePath;
    }

    @Override
    protected void findSlideShowView() {

    }

    private String shareUrl;

    @Override
    public void getEventDetailSucceed() {
        refreshView();

        // shareUrl is read after refreshView and stays null until the first successful load.
        shareUrl = (String) eventMap.get("shareUrl");

        closeWaitingDialog();
    }

    @Override
    public void getEventDetailFail(String failStr) {
       requestFail(failStr);
    }

    @Override
    public void onSignUpEventOrCancelSucceed(String state, String tags) {
        // tags arrive comma-separated, so "a,b,a" becomes the set {a, b}.
        String[] tagStrArray = tags.split(",");
        Set<String> tagSet = new HashSet<String>();
        Collections.addAll(tagSet, tagStrArray);
        
        closeWaitingDialog();

    }

    @Override
    public void onSignUpEventOrCancelFail(String failStr) {
        requestFail(failStr);
    }

    /**
     * Adapter for the prize strip; the count and every cell read event.getPrizeList() directly,
     * and getItem and getItemId return null and 0, because the click listener looks prizes up by
     * position instead.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return event.getPrizeList().size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder vh;
            // A new cell is inflated only when there is no view to recycle, and its child views
            // are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
            	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_signing_up_event_detail_horizontallistview_item, null);
            	vh = new ViewHolder();
            	vh.rankingTV = (TextView) convertView
    					.findViewById(R.id.prize_ranking);
            	vh.nameTV = (TextView) convertView
    					.findViewById(R.id.prize_name);
            	vh.numTV = (TextView) convertView
    					.findViewById(R.id.prize_num);
            	vh.imgIV = (ImageView) convertView
    					.findViewById(R.id.prize_img);
				convertView.setTag(vh);
			} else {
				// reuse the holder of the recycled view
				vh = (ViewHolder) convertView.getTag();
			}

            List<Prize> prizeList = event.getPrizeList();
            Prize prize = prizeList.get(position);
            vh.rankingTV.setText(prize.getRanking());
            vh.nameTV.setText(prize.getName());
            vh.numTV.setText(getString(R.string.number,prize.getNum()));
            ImageLoaderUtil.loadImg(OngoningOrEndedEventDetailActivity.this, prize.getImg(), R.drawable.loading_square_jiazai, vh.imgIV);
 
            return convertView;
        }
        class ViewHolder {
        	TextView rankingTV;
        	TextView nameTV;
        	TextView numTV;
        	ImageView imgIV;
        }
    };

}
