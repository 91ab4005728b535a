/*
 * Shows the points store: the user's avatar, nickname, total steps and points balance, an
 * advertisement slideshow and a grid of gifts that can be bought with points. WelfarePresenter is
 * given the shared SportData and the two lists. It reports back through
 * onGetIntegralParadiseSucceed, which loads the slideshow and redraws the header and grid from
 * those same objects. The fragment also registers with the current User as a watcher, so profile
 * changes redraw the header through updateNotify until onDestroy unregisters it. Data is requested
 * from both lazyLoad and onResume.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.IntegralDetailActivity;
import com.torrario.activity.IntegralGoodsDetailActivity;
import com.torrario.activity.WebActivity;
import com.torrario.entity.Advertisement;
import com.torrario.entity.IntegralParadiseGridViewItem;
import com.torrario.entity.SportData;
import com.torrario.fragment.base.BaseFragment;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IIntegralParadiseView;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.view.SlideShowView;
import com.torrario.watcher.IUserWatcher;
import com.torrario.widget.CircleImageView;
import com.torrario.widget.HeaderGridView;
import com.jaldano.getfit.db.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class IntegralParadiseFragment extends BaseFragment implements
        IIntegralParadiseView, IUserWatcher, View.OnClickListener {

    private HeaderGridView giftsGridView;
    private CircleImageView headImgCiv;
    private TextView nickNameTV;
    private TextView totalStepsTV;
    private TextView integralTV;
    private TextView pointsRuleTV;

    /**
     * This list is shared with the presenter and read by giftsAdapter. Grid positions past the two
     * header cells index into it.
     */
    private List<IntegralParadiseGridViewItem> integralParadiseGridViewItemList = new ArrayList<>();
    private List<Advertisement> advertisementList = new ArrayList<Advertisement>();

    /**
     * Created in initData and passed to every presenter request. The header reads total steps and
     * points from it.
     */
    private SportData sportData;
    private User user;

    private WelfarePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate; its findViewById calls go through BaseFragment.
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("=========onResume========");
        // Runs on every resume, so the balance and gifts are requested again whenever the screen
        // returns to the front.
        presenter.getIntegralParadise(sportData, advertisementList, integralParadiseGridViewItemList, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the user.add(this) in initData, so the departing fragment no longer receives
        // updateNotify.
        user.remove(this);
    }

    private void init() {
        findView();
        setListener();
        initData();

    }

    private void findView() {
        giftsGridView = (HeaderGridView) findViewById(R.id.fragment_integral_paradise_gifts_gridview);

        headImgCiv = (CircleImageView) findViewById(R.id.fragment_integral_paradise_head);
        nickNameTV = (TextView) findViewById(R.id.fragment_integral_paradise_nick_name);
        totalStepsTV = (TextView) findViewById(R.id.fragment_integral_paradise_steps);
        integralTV = (TextView) findViewById(R.id.fragment_integral_paradise_integral_value);
        pointsRuleTV = (TextView) findViewById(R.id.fragment_integral_paradise_rules);

    }

    private void setListener() {
        pointsRuleTV.setOnClickListener(this);
        integralTV.setOnClickListener(this);

    }

    private void initData() {
        sportData = new SportData();
        presenter = new WelfarePresenter(getActivity());

        // The header is inflated with no parent and added before setAdapter, so it is in place
        // when the adapter is set.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_paradise_gifts_gridview_header, null, true);
        giftsGridView.addHeaderView(v);
        // giftsAdapter is a field initializer, so it already exists when initData runs.
        giftsGridView.setAdapter(giftsAdapter);
        giftsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("giftsGridView.getHeaderViewCount():" + giftsGridView.getHeaderViewCount());
                LogUtil.e("arg2:" + position);

                LogUtil.e("integralParadiseGridViewItemList.size():" + integralParadiseGridViewItemList.size());
                // 前两个位置属于头部
                if (position >= 2) {
                    // For example, position 2 is the first gift, at index 0.
                    IntegralParadiseGridViewItem item = integralParadiseGridViewItemList.get(position - 2);
                    Intent intent = new Intent(getActivity(), IntegralGoodsDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            }
        });

        user = MyApplication.get().getCurrentUser();
        // After this, changes to the user call updateNotify, which redraws the header.
        user.add(this);
        // This first draw uses the empty SportData until the presenter replies.
        refreshUserInfoView();
    }

    @Override
    protected void lazyLoad() {
        // The data is requested only when both flags set by BaseFragment are true.
        if (!isPrepared || !isVisible) {
            return;
        }

        presenter.getIntegralParadise(sportData, advertisementList, integralParadiseGridViewItemList, this);
    }

    @Override
    public void onGetIntegralParadiseSucceed() {
        // The advertisement list passed to the presenter feeds the slideshow.
        mSlideShowView.setImageUris(getActivity(), advertisementList);

        refreshUserInfoView();
    }

    private void refreshUserInfoView() {
        LogUtil.e("user.getHeadUrl():" + user.getUserHead());
        String headUrl = user.getUserHead();
        // a visitor, and a user whose profile has not come yet, have no sex
        if ((headUrl == null || TextUtils.isEmpty(headUrl)) && "女".equals(user.getSex())) {
            headImgCiv.setImageResource(R.drawable.default_avatar_woman);
        } else if ((headUrl == null || TextUtils.isEmpty(headUrl)) && "男".equals(user.getSex())) {
            headImgCiv.setImageResource(R.drawable.default_avatar_man);
        } else {
            // This branch also covers a missing URL with any other sex value; the man's avatar is
            // the placeholder.
            ImageLoaderUtil.loadImg(getActivity(), user.getUserHead(), R.drawable.default_avatar_man, headImgCiv);
        }


        nickNameTV.setText(user.getNickName());

        totalStepsTV.setText(getString(R.string.total_steps, sportData.getTotalSteps()));
        // setText is given getIntegral() directly, so that value has to be text, not a resource
        // id.
        integralTV.setText(sportData.getIntegral());

        // Redraws the grid from the list the presenter shares with this fragment.
        giftsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetIntegralParadiseFail(String failStr) {
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.fragment_integral_paradise);
    }

    @Override
    protected void findSlideShowView() {
        mSlideShowView = (SlideShowView) findViewById(R.id.fragment_integral_paradise_slideshowview);
    }

    @Override
    public void updateNotify() {
        refreshUserInfoView();
    }

    @Override
    public void onPointsRuleSucceed(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.integral_rules));
        startActivity(intent);

        // The waiting dialog shown by onClick closes only after the web page has been started.
        closeWaitingDialog();
    }

    @Override
    public void onPointsRuleFail(String failStr) {
        // requestFail is left to handle the failure message and the waiting dialog.
        requestFail(failStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_integral_paradise_rules:
                // The dialog stays up until onPointsRuleSucceed or onPointsRuleFail.
                showWaitingDialog("请稍后……");
                presenter.pointsRule(this);
                break;
            case R.id.fragment_integral_paradise_integral_value:
                startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
            default:
                break;
        }
    }

    /**
     * Caches the four child views of a recycled grid cell in its tag, so findViewById runs only
     * when a cell is first inflated.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView1, textView2, textView3;
    }

    private BaseAdapter giftsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Counts gifts only; the header cells are not part of this count.
            return integralParadiseGridViewItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.integral_paradise_gift_gridview_item, null);
                vh = new ViewHolder();
                vh.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                vh.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                vh.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                vh.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Position here counts from the first gift, without the header cells.
            IntegralParadiseGridViewItem integralParadiseGridViewItem = integralParadiseGridViewItemList.get(position);

            ImageLoaderUtil.loadImg(getActivity(), integralParadiseGridViewItem.getImgUrl(), R.drawable.loading_square_jiazai, vh.imageView);
            vh.textView1.setText(integralParadiseGridViewItem.getTitle());
            vh.textView2.setText(integralParadiseGridViewItem.getInstructions());
            LogUtil.e("integralParadiseGridViewItem.getCash():" + integralParadiseGridViewItem.getCash());
            // A gift with a cash part above zero shows points plus cash; otherwise it shows points
            // alone, in the main color.
            if (Float.valueOf(integralParadiseGridViewItem.getCash()) > 0) {
                vh.textView3.setTextColor(getResources().getColor(R.color.color_999999));
                String coast = getString(R.string.cost_integral, integralParadiseGridViewItem.getIntegral(), integralParadiseGridViewItem.getCash());
                SpannableStringBuilder coastBuilder = new SpannableStringBuilder(coast);
                // The two spans color the text before the first "+" and the text after it in
                // orange, so only the "+" keeps the grey set above. For example, in "A+B", both A
                // and B are orange.
                coastBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x7b, 0x2a)),
                        0, coast.indexOf("+") ,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       // 设置指定位置文字的颜色

                coastBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x7b, 0x2a)),
                        coast.indexOf("+") +1 , coast.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       // 设置指定位置文字的颜色

                vh.textView3.setText(coastBuilder);
            } else {
                // The color is set on every bind because recycled cells keep the color from their
                // last gift.
                vh.textView3.setTextColor(getResources().getColor(R.color.main_color));

                vh.textView3.setText(getString(R.string.welfare_integral, integralParadiseGridViewItem.getIntegral()));
            }

            return convertView;
        }

    };
}
