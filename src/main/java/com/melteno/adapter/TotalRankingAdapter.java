/*
 * Feeds a list widget with leaderboard rows taken from a list of TotalRanking.GameInfoBean
 * entries. getView inflates a row only when no recycled view is offered, keeps the row's child
 * views in a ViewHolder stored as the view's tag, and then binds the rank badge, avatar, nickname,
 * uid, step count and a distance derived from the steps. The first three positions get medal
 * images and the rest a 1-based number. Each bind also attaches a click listener that sends a
 * praise request for that row's uid through a presenter.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melteno.bean.TotalRanking;
import com.torrario.R;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;

import java.util.List;

/**
 * 功能描述：总排行榜
 */
public class TotalRankingAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's list and addAllDatas share one list; getCount, getItem
     * and getView all read it by position.
     */
    private List<TotalRanking.GameInfoBean> listDate;
    private Context context;
    /**
     * Never reassigned in this class, so the check in getView always passes and every inflated row
     * gets the cumulative title labels.
     */
    private String action = "end_activity";
    //排行榜item的高度
    public static final int ITEM_HEIGHT = 95;

    public TotalRankingAdapter(List<TotalRanking.GameInfoBean> listDate, Context context) {
        this.listDate = listDate;
        this.context = context;
    }

    /**
     * 添加List集合元素
     *
     * @param arrayList
     */
    public void addAllDatas(List<TotalRanking.GameInfoBean> arrayList) {
        // A null argument is ignored and the list is not refreshed.
        if (arrayList != null) {
            listDate.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return listDate.size();
    }

    @Override
    public Object getItem(int position) {
        return listDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are added before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;


        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.ranking_list_item, null);

            RelativeLayout parentRL = (RelativeLayout) convertView.findViewById(R.id.activity_sport_friend_listview_item_parent_rl);
            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) parentRL.getLayoutParams(); //取控件当前的布局参数
            // ITEM_HEIGHT of 95 goes through DensityUtils.dp2px before it becomes the row
            // container's height, so rows keep the same size across screen densities.
            linearParams.height = DensityUtils.dp2px(context,ITEM_HEIGHT);
            parentRL.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            viewHolder.userIdTV = (TextView) convertView.findViewById(R.id.friends_list_item_uid_tv);
            viewHolder.rankingTV = (TextView) convertView.findViewById(R.id.friends_list_item_ranking_tv);
            viewHolder.rankingIV = (ImageView) convertView.findViewById(R.id.friends_list_item_ranking_iv);
            viewHolder.headIV = (CircleImageView) convertView.findViewById(R.id.friends_list_item_head_iv);
            viewHolder.nickNameTV = (TextView) convertView.findViewById(R.id.friends_list_item_nick_name_tv);
            viewHolder.todayStepsTitleTV = (TextView) convertView.findViewById(R.id.today_steps_title_tv);
            viewHolder.todayStepsTV = (TextView) convertView.findViewById(R.id.today_steps_value_tv);
            viewHolder.todayKmsTitleTV = (TextView) convertView.findViewById(R.id.today_kms_title_tv);
            viewHolder.todayKmsTV = (TextView) convertView.findViewById(R.id.today_kms_value_tv);
            viewHolder.praiseLL = (LinearLayout) convertView.findViewById(R.id.today_kms_ll);
            viewHolder.praiseIv = (ImageView) convertView.findViewById(R.id.praise_list_item_praise_iv);


            //结束活动时
            if (action.equals("end_activity")) {
                // These labels are set only when a row is first inflated; a recycled row keeps
                // them through its ViewHolder.
                viewHolder.todayStepsTitleTV.setText("累计步数");
                viewHolder.todayKmsTitleTV.setText("累计公里数");
            }

            // The holder is stored as the tag so the else branch can reuse the looked-up views
            // without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of both the text and the image, because a recycled row
        // may still show whichever one its previous position used.
        if (position == 0) {
            viewHolder.rankingTV.setVisibility(View.GONE);
            viewHolder.rankingIV.setVisibility(View.VISIBLE);
            viewHolder.rankingIV.setImageResource(R.drawable.gold_medal);
        } else if (position == 1) {
            viewHolder.rankingTV.setVisibility(View.GONE);
            viewHolder.rankingIV.setVisibility(View.VISIBLE);
            viewHolder.rankingIV.setImageResource(R.drawable.silver_medal);
        } else if (position == 2) {
            viewHolder.rankingTV.setVisibility(View.GONE);
            viewHolder.rankingIV.setVisibility(View.VISIBLE);
            viewHolder.rankingIV.setImageResource(R.drawable.medal);
        } else {
            viewHolder.rankingTV.setVisibility(View.VISIBLE);
            viewHolder.rankingIV.setVisibility(View.GONE);
            // Positions are 0-based, so position 3 shows "4".
            viewHolder.rankingTV.setText(position + 1 + "");
        }

        TotalRanking.GameInfoBean gameInfoBean=listDate.get(position);
        String headUrl=gameInfoBean.getHead_url();
        String nickName=gameInfoBean.getNickname();
        String idString=gameInfoBean.getUid();
        String totalSteps=gameInfoBean.getFootstep();
        // Distance is steps times 0.0006; for example "1000" gives 0.6 and is shown as "0.6". A
        // footstep that is null or not an integer makes parseInt throw NumberFormatException.
        String totalMiles=(Integer.parseInt(totalSteps)*0.0006)+"";
        ImageLoaderUtil.loadImg(context, headUrl, R.drawable.loading_square_jiazai, viewHolder.headIV);
        viewHolder.nickNameTV.setText(nickName);
        viewHolder.userIdTV.setText(idString);
        viewHolder.todayStepsTV.setText(totalSteps);
        viewHolder.todayKmsTV.setText(totalMiles);

        String myPraiseState=gameInfoBean.getState();
        // A new presenter is created on every bind, and the click listener below captures it.
        final SportFriendsPresenter sportFriendsPresenter=new SportFriendsPresenter(context);
        // Only the exact string "0" shows the plain praise icon; any other value shows the orange
        // one. A null state throws on equals.
        if (myPraiseState.equals("0")){
            viewHolder.praiseIv.setImageResource(R.drawable.sport_friend_praise);
        }else {
            viewHolder.praiseIv.setImageResource(R.drawable.praise_orange);
        }
        //点击点赞
        viewHolder.praiseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the uid captured for this row. Every callback is empty, so the icon and
                // the list do not change after the click.
                sportFriendsPresenter.praise(idString ,new IPraiseView() {
                    @Override
                    public void onPraiseSucceed(String tip,String praiseNum) {

                    }

                    @Override
                    public void onPraiseFail(String failStr) {

                    }

                    @Override
                    public void onGetPraiseListSucceed(User user, String todayPraise, String totalPraise) {

                    }

                    @Override
                    public void onGetPraiseListFail(String failStr) {

                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so that binding a recycled row skips the view lookups.
     */
    class ViewHolder {
        TextView userIdTV, rankingTV, nickNameTV, todayStepsTV, todayKmsTV,todayStepsTitleTV,todayKmsTitleTV;
        CircleImageView headIV;
        ImageView rankingIV, praiseIv;
        LinearLayout praiseLL;
    }
}
