/*
 * Shows member welfare items for one sort id in the inherited pull-to-refresh list, below an extra
 * header row with an icon and the member_exclusive text. refreshDataBySortId hands
 * WelfarePresenter the same memberWelfareSortList that the adapter reads. The success callback
 * only calls notifyDataSetChanged, so new rows can appear only through changes to that shared
 * list. Failures go to the base requestFail. Pull gestures do nothing here, and tapping an item
 * row opens PrivilegeDetailsActivity with that item's id.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.PrivilegeDetailsActivity;
import com.torrario.entity.MemberWelfareSortListItem;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IMemberWelfareSortListView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class PrivilegeListFragment extends BasePullToRefreshListViewFragment implements IMemberWelfareSortListView {
    /**
     * Created in initData during onCreate, so refreshDataBySortId must not be called earlier.
     */
    private WelfarePresenter presenter;
    /**
     * Never reassigned, because the adapter and the presenter both hold this same reference.
     */
    private List<MemberWelfareSortListItem> memberWelfareSortList = new ArrayList<>();
    /**
     * Row height in dp, converted to pixels for the screen in getView.
     */
    private final int NEWS_LIST_ITEM_HEIGHT = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate because it uses the inherited refreshListView.
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        // The header is inflated without a parent, so the attach flag has no effect.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_paradise_gifts_gridview_header, null, true);
        ImageView headerIconIV = (ImageView) headerView.findViewById(R.id.list_header_icon_iv);
        TextView headerTextTV = (TextView) headerView.findViewById(R.id.list_header_text_tv);
        headerIconIV.setImageResource(R.drawable.member_welfare);
        headerTextTV.setText(R.string.member_exclusive);
        // findView runs before initData, so this header is added before setAdapter, an order older
        // ListView versions require.
        refreshListView.addHeaderView(headerView);
        // A null divider removes the separator lines between rows.
        refreshListView.setDivider(null);
    }

    private void setListener() {
    }

    private void initData() {
        presenter = new WelfarePresenter(getActivity());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return memberWelfareSortList.size();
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
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_item, null);
                    viewHolder.parentRL = (RelativeLayout) convertView.findViewById(R.id.news_list_item_parent_rl);
                    // The shared list-item layout has its root height forced to
                    // NEWS_LIST_ITEM_HEIGHT dp. This is done once, when the row is inflated, and
                    // recycled rows keep it.
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.parentRL.getLayoutParams();
                    linearParams.height = DensityUtils.dp2px(getActivity(), NEWS_LIST_ITEM_HEIGHT);
                    viewHolder.parentRL.setLayoutParams(linearParams);
                    viewHolder.imgIV = (ImageView) convertView.findViewById(R.id.news_img_iv);
                    viewHolder.titleTV = (TextView) convertView.findViewById(R.id.news_title_tv);
                    viewHolder.introductionTV = (TextView) convertView.findViewById(R.id.news_introduction_tv);
                    viewHolder.dateTV = (TextView) convertView.findViewById(R.id.news_date_tv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The header rows are outside the adapter, so position here indexes
                // memberWelfareSortList directly.
                MemberWelfareSortListItem item = memberWelfareSortList.get(position);
                ImageLoaderUtil.loadImg(getActivity(), item.getImgUrl(), R.drawable.loading_square_jiazai, viewHolder.imgIV);
                viewHolder.titleTV.setText(item.getTitle());
                viewHolder.introductionTV.setText(item.getInstructions());

                // The remaining count fills the surplus format, and everything from offset 3 to
                // the end is coloured orange.
                String surplus = getString(R.string.surplus, item.getCounts());
                SpannableStringBuilder builder = new SpannableStringBuilder(surplus.toString());

                builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 3,
                        surplus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The dateTV slot of the shared layout shows the remaining-count line.
                viewHolder.dateTV.setText(builder);
                return convertView;
            }

            class ViewHolder {
                RelativeLayout parentRL;
                ImageView imgIV;
                TextView titleTV;
                TextView introductionTV;
                TextView dateTV;
            }
        };

        refreshListView.setAdapter(mAdapter);

    }

    public void refreshDataBySortId(String sortId) {
        LogUtil.e("sortId:" + sortId);
        // The presenter answers through onGetMemberWelfareSortListSucceed or
        // onGetMemberWelfareSortListFail on this fragment.
        presenter.getMemberWelfareSortList(sortId, memberWelfareSortList, this);
    }

    @Override
    protected void onPullDownToRefreshCallback() {

    }

    @Override
    protected void onPullUpToRefreshCallback() {

    }

    @Override
    protected void onItemClickCallback(int position) {
        // The pull-to-refresh header and the header added in findView come first.
        int headers = refreshListView.getRefreshableView().getHeaderViewsCount();
        // Taps on header rows give positions below the header count and are ignored. With two
        // headers, position 2 opens item 0.
        if (position >= headers) {
            MemberWelfareSortListItem item = memberWelfareSortList.get(position - headers);

            Intent intent = new Intent(getActivity(), PrivilegeDetailsActivity.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onGetMemberWelfareSortListSucceed() {
        LogUtil.e("memberWelfareSortList.size():" + memberWelfareSortList.size());
        // This only redraws; the presenter is expected to have already changed the shared list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMemberWelfareSortListFail(String failStr) {
        // The failure text is passed to the base requestFail.
        requestFail(failStr);
    }

    @Override
    protected void setBaseContentView() {
        // Supplies the shared pull-to-refresh list layout to the base class.
        setContentView(R.layout.fragment_pull_to_refresh_listview_base);
    }
}
