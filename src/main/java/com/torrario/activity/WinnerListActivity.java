/*
 * Shows the winners of one event, grouped by ranking tier, over a blurred backdrop; the event id
 * comes from the "id" intent extra. The adapter reads only WinnerList, and that same list object
 * is passed to EventPresenter.getWinnersInfo. When the presenter calls onGetWinnersInfoSucceed,
 * the adapter is notified to rebind from the list; a failure shows a toast instead. Each row shows
 * the tier name and prize, plus a nested column with one view per winner that is rebuilt on every
 * bind.
 */
package com.torrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.blur.BlurBehind;
import com.torrario.entity.WinnerListItem;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IGetWinnersInfoView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class WinnerListActivity extends Activity implements View.OnClickListener, IGetWinnersInfoView {
    /**
     * Shared by the adapter and the presenter call; it must stay the same object, because getCount
     * and getView read this exact list.
     */
    private List<WinnerListItem> WinnerList = new ArrayList<WinnerListItem>();
    private ListView mListView;
    private ImageView closeIV;
    private EventPresenter presenter;
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // A new row view gets a ViewHolder stored as its tag; a recycled row reuses the holder
            // and skips the findViewById lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(WinnerListActivity.this).inflate(R.layout.winner_listview_parent_item,
                        null);
                vh.rankingTV = (TextView) convertView.findViewById(R.id.winner_lsitview_partent_item_ranking_tv);
                vh.prizeTV = (TextView) convertView.findViewById(R.id.winner_lsitview_partent_item_prize_tv);
                vh.childLL = (LinearLayout) convertView.findViewById(R.id.winner_list_child_ll);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final WinnerListItem winnerListItem = WinnerList.get(position);
            vh.rankingTV.setText(winnerListItem.getRankingName());
            vh.prizeTV.setText(getString(R.string.prize_name, winnerListItem.getPrize()));
            List<User> winners = winnerListItem.getWinnerList();
            // Recycled rows still hold the previous position's winner views; without clearing
            // them, winners from other tiers would pile up in the row.
            vh.childLL.removeAllViews();
            // One child view is inflated per winner; an empty winner list leaves the column empty,
            // showing only the tier and prize.
            for (int i = 0; i < winners.size(); i++) {
                View view = LayoutInflater.from(WinnerListActivity.this).inflate(R.layout.winner_listview_child_item,
                        null);
                CircleImageView headCIV = (CircleImageView) view.findViewById(R.id.winner_list_child_item_head_civ);
                TextView nicknameTV = (TextView) view.findViewById(R.id.winner_list_child_item_nickname_tv);
                TextView uidTV = (TextView) view.findViewById(R.id.winner_list_child_item_id_tv);
                ImageLoaderUtil.loadImg(WinnerListActivity.this, winners.get(i).getUserHead(),
                        R.drawable.loading_square_jiazai, headCIV);
                nicknameTV.setText(winners.get(i).getNickName());
                uidTV.setText(winners.get(i).getUserId());
                vh.childLL.addView(view);
            }
            return convertView;
        }

        @Override
        public long getItemId(int arg0) {
            // Rows are bound by position from WinnerList only; every item id is 0 and getItem
            // returns null.
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public int getCount() {
            return WinnerList.size();
        }

        class ViewHolder {
            TextView rankingTV;
            TextView prizeTV;
            LinearLayout childLL;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must be called before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_winner_list);
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.activity_winner_listview);
        closeIV = (ImageView) findViewById(R.id.activity_winner_list_close_iv);
    }

    private void setListener() {
        closeIV.setOnClickListener(this);
    }

    private void initData() {
        BlurBehind.getInstance().withAlpha(80).setBackground(this);
        // The adapter is attached before the request, so the list is empty (getCount returns 0)
        // until the success callback notifies it.
        mListView.setAdapter(mAdapter);

        // The extra is passed on as is, so it is null when the caller did not supply "id".
        String id = getIntent().getStringExtra("id");
        presenter = new EventPresenter(this);
        presenter.getWinnersInfo(id, WinnerList, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_winner_list_close_iv:
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onGetWinnersInfoSucceed() {
        LogUtil.e("WinnerList.size():" + WinnerList.size());
        // Rebinds all rows from WinnerList as it stands when the presenter reports success.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetWinnersInfoFail(String failStr) {
        // On failure WinnerList and the adapter are left unchanged, and only the message is shown.
        DialogUtils.showToast(this, failStr);
    }
}
