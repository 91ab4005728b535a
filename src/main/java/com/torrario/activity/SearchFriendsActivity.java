/*
 * Searches users by a keyword typed into the inherited input field and lists the matches.
 * onSearchCallback rejects an empty keyword or a missing network, then shows a waiting dialog and
 * hands the searchFriends list to SportFriendsPresenter. That same list backs the adapter:
 * onSearchFriendsSucceed only checks its size, toggles the empty-result layout and refreshes the
 * rows. Tapping a row opens FriendInfoActivity with that user's id under "uid".
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.SearchBaseActivity;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.ISearchFriendsView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;

/**搜索好友Activity*/
public class SearchFriendsActivity extends SearchBaseActivity implements ISearchFriendsView {

    private LinearLayout searchFriendFailLL;
    private ListView listView;
    private List<User> searchFriends = new ArrayList<>();
    private SportFriendsPresenter sportFriendsPresenter;
    /**
     * Row height in dp, converted through DensityUtils.dp2px each time a row view is first
     * inflated.
     */
    private final int SEARCH_FRIEND_LIST_ITEM_HEIGHT = 75;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        findView();
        setListener();
        initData();
    }

    private void findView() {
        searchFriendFailLL = (LinearLayout) findViewById(R.id.search_friend_shibai_ll);
        listView = (ListView) findViewById(R.id.activity_search_friends_listview);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes searchFriends directly, because the adapter's count and
                // rows come from this same list.
                User friend = searchFriends.get(position);
                Intent intent = new Intent(SearchFriendsActivity.this, FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", friend.getUserId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        sportFriendsPresenter = new SportFriendsPresenter(this);
        // friendsAdapter is built in its field initializer, so it already exists when it is
        // attached here.
        listView.setAdapter(friendsAdapter);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_search_friends);
    }




   /**开始请求搜索好友接口*/
    @Override
    protected void onSearchCallback() {
        String keywordStr = inputET.getText().toString();
        // An empty keyword shows a hint and returns before any dialog opens.
        if(keywordStr == null || TextUtils.isEmpty(keywordStr)){
            DialogUtils.showToast(SearchFriendsActivity.this, "请输入id/手机号/邮箱");
            return;
        }

        // The network check also comes before the waiting dialog, so no dialog is left open when
        // the request never starts.
        if(!OkHttpManager.getInstance().isNetWorkAvailable(SearchFriendsActivity.this)){
            DialogUtils.showToast(SearchFriendsActivity.this, R.string.no_network);
            return;
        }

        showWaitingDialog("正在搜索，请稍后……");
        EnvShare envShare = new EnvShare(this);
        envShare.getToken();
        // The results land in searchFriends itself. The waiting dialog is closed in
        // onSearchFriendsSucceed; on failure the error goes to the inherited requestFail.
        sportFriendsPresenter.searchFriends(keywordStr, searchFriends, this);
    }

    /**搜索好友接口请求成功*/
    @Override
    public void onSearchFriendsSucceed() {
       // An empty result shows the failure layout and hides the list; any result reverses this.
       if(searchFriends.size() == 0){//如果搜索结果为空
           searchFriendFailLL.setVisibility(View.VISIBLE);
           listView.setVisibility(View.GONE);
       }else {
           searchFriendFailLL.setVisibility(View.GONE);
           listView.setVisibility(View.VISIBLE);
       }
       friendsAdapter.notifyDataSetChanged();

        closeWaitingDialog();
    }

    /**搜索好友接口请求失败*/
    @Override
    public void onSearchFriendsFail(String failStr) {
        requestFail(failStr);
    }

    private BaseAdapter friendsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return searchFriends.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read searchFriends directly in getView, so getItem returns null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflation, resizing and view lookup happen only for a new row; recycled rows reuse
            // the views stored in the ViewHolder tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SearchFriendsActivity.this).inflate(R.layout.search_friends_list_item, null);

                RelativeLayout parentRL = (RelativeLayout) convertView.findViewById(R.id.search_friend_list_item_parent_rl);
                // The cast assumes parentRL sits inside a RelativeLayout in
                // search_friends_list_item.
                RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams) parentRL.getLayoutParams();
                linearParams.height= DensityUtils.dp2px(SearchFriendsActivity.this,SEARCH_FRIEND_LIST_ITEM_HEIGHT);
                parentRL.setLayoutParams(linearParams);

                viewHolder.headIV = (ImageView) convertView.findViewById(R.id.search_friends_list_item_head_iv);
                viewHolder.genderIV = (ImageView) convertView.findViewById(R.id.search_friends_list_item_gender_iv);
                viewHolder.nickNameTV = (TextView) convertView.findViewById(R.id.search_friends_list_item_nick_name_tv);
                viewHolder.signatureTV = (TextView) convertView.findViewById(R.id.search_friends_list_item_signature_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            User searchFriend = searchFriends.get(position);
            ImageLoaderUtil.loadImg(SearchFriendsActivity.this, searchFriend.getUserHead(),R.drawable.loading_square_jiazai, viewHolder.headIV);
            viewHolder.nickNameTV.setText(searchFriend.getNickName());
            // Only the exact value "女" selects the women icon; any other sex value shows the man
            // icon.
            if (searchFriend.getSex().equals("女")){
                viewHolder.genderIV.setImageResource(R.drawable.gender_women);
            }else {
                viewHolder.genderIV.setImageResource(R.drawable.gender_man);
            }
            viewHolder.signatureTV.setText(searchFriend.getSignature());
            return convertView;
        }

        class ViewHolder{
            ImageView headIV;
            ImageView genderIV;
            TextView nickNameTV;
            TextView signatureTV;
        }
    };

}
