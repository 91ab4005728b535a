/*
 * Builds the member welfare screen. It has a header with the user's avatar, nickname, step total
 * and points, an image banner, four category tiles and a child container that switches between two
 * goods lists. onCreateView inflates the layout and runs findView, setListener and initDate in
 * that order, because the later two use the views the first one looks up. initDate posts the store
 * request that fills both banner and header, then shows IntegralStoreAllIntegral; onResume posts
 * the same request again through initInfo, which refreshes only the header. The radio group swaps
 * the child fragment, the tiles open a category list, and a toggle hides or shows the header.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melteno.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.torrario.R;
import com.torrario.activity.MemberWelfareListActivity;
import com.torrario.activity.WebActivity;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;
import com.zyk.autoscrollbanner.AutoScrollBanner;
import com.zyk.autoscrollbanner.widget.AutoScrollBannerAdapter;
import com.zyk.autoscrollbanner.widget.AutoScrollBannerImageAdapter;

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
 * 会员福利
 */

public class IntegralStoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every lookup in findView goes through it.
     */
    private View rootVirw;
    //广告条
    private AutoScrollBanner mAutoScrollBanner;
    private TextView totalStepTv;//个人总的运动步数
    private TextView integralRuleTv;//积分规则

    /**
     * Both are reassigned on every use, because each fragment swap takes the child fragment
     * manager and opens a new transaction that is committed at once.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private RadioGroup rGroup;//单选按钮

    private CircleImageView image;
    private TextView nickNameTv;
    private TextView integralNumTv;
    private LinearLayout headViewLL;//头部
    private ImageButton screenIb;

    private LinearLayout firstLL;
    private LinearLayout secondLL;
    private LinearLayout thirdLL;
    private LinearLayout forthLL;

    /**
     * Banner image URLs and click targets are kept as parallel lists: entry i of targetList
     * belongs to the banner page built from entry i of picList.
     */
    private List<Object> picList = new ArrayList<>();
    private List<String> targetList = new ArrayList<>();

    /**
     * True while the header is hidden; flipped only by the full-screen button in onClick.
     */
    private boolean showScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These lists are fields and initBanner appends to them, so they are emptied whenever the
        // view is recreated; without this the banner would repeat every image.
        picList.clear();
        targetList.clear();
        rootVirw = inflater.inflate(R.layout.fragment_integral_store_allintegral, null);
        init();
        return rootVirw;
    }

    private void init() {
        findView();
        setListener();
        initDate();
    }

    /**
     * Runs every time the fragment resumes, including right after it is first created. On first
     * display two identical requests are therefore posted, and the header is refreshed whenever
     * the user returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInfo();
    }

    private void findView() {
        mAutoScrollBanner = (AutoScrollBanner) rootVirw.findViewById(R.id.fragment_integral_store_autoscrollbanner);
        image = (CircleImageView) rootVirw.findViewById(R.id.fragment_integral_store_image);
        nickNameTv = (TextView) rootVirw.findViewById(R.id.fragment_integral_store_nickname);
        integralNumTv = (TextView) rootVirw.findViewById(R.id.fragment_integral_store_integral_num);
        totalStepTv = (TextView) rootVirw.findViewById(R.id.fragment_integral_store_total_step);
        integralRuleTv = (TextView) rootVirw.findViewById(R.id.fragment_integral_store_integral_rule);
        rGroup = (RadioGroup) rootVirw.findViewById(R.id.fragment_integral_store_rg);
        headViewLL = (LinearLayout) rootVirw.findViewById(R.id.fragment_integral_store_head_view);
        screenIb = (ImageButton) rootVirw.findViewById(R.id.fragment_integral_store_show_screen);

        firstLL = (LinearLayout) rootVirw.findViewById(R.id.fragment_integral_store_fitness_products_ll);
        secondLL = (LinearLayout) rootVirw.findViewById(R.id.fragment_integral_store_fitness_ll);
        thirdLL = (LinearLayout) rootVirw.findViewById(R.id.fragment_integral_store_health_training_ll);
        forthLL = (LinearLayout) rootVirw.findViewById(R.id.fragment_integral_store_healthy_life_ll);
    }

    private void setListener() {
        screenIb.setOnClickListener(this);
        firstLL.setOnClickListener(this);
        secondLL.setOnClickListener(this);
        thirdLL.setOnClickListener(this);
        forthLL.setOnClickListener(this);

        // The rules page opens in the app's WebActivity, which receives the page address and a
        // localized title as extras.
        integralRuleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://www.store.example/app/member/pointRule.html");
                intent.putExtra("title", getString(R.string.integral_rules));
                startActivity(intent);
            }
        });

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is opened for each change because a committed transaction
                // cannot be reused. replace puts a new instance of the chosen list in the
                // container, and that instance runs its own fetch.
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                switch (checkedId) {
                    case R.id.fragment_integral_store_left_rb:
                        transaction.replace(R.id.fragment_integral_store_framelayout, new IntegralStoreAllIntegral());
                        break;
                    case R.id.fragment_integral_store_right_rb:
                        transaction.replace(R.id.fragment_integral_store_framelayout, new IntegralStoreIntegralAndMoney());
                        break;
                }
                // If checkedId matches neither button, the transaction commits with no operations
                // and the container is left unchanged.
                transaction.commit();
            }

        });

    }

    private void initDate() {
        initBanner();
        // Puts the points-only list in the container when the view is created; the radio group
        // later replaces it.
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_integral_store_framelayout, new IntegralStoreAllIntegral());
        transaction.commit();
    }

    /**
     * Posts the same request as initBanner but reads only user_info. The empty failure callback
     * leaves the header showing its previous values.
     */
    private void initInfo() {
        //获取用户信息
        Map<String, String> getPicMap = new HashMap<>();
        getPicMap.put("token", new EnvShare(getActivity()).getToken());
        getPicMap.put("action", "integral");

        OkHttpManager.postAsync("https://www.store.example/app/index.php?r=news-goods/goto", getPicMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }

            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // These two values are read and discarded, but a response missing result_code
                    // or switches throws JSONException here, so the header is not updated.
                    jsonObject.getString("result_code");
                    jsonObject.getJSONArray("switches");
                    // The response can arrive after the fragment has left its activity; returning
                    // then skips loading the avatar and touching views without a context.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject userInfoObj = jsonObject.getJSONObject("user_info");
                    String headUrl = userInfoObj.getString("head_url");
                    String nickName = userInfoObj.getString("nickname");
                    String footstepSum = userInfoObj.getString("footstep_sum");
                    String point = userInfoObj.getString("points");


                    Picasso.with(getActivity())
                            .load(headUrl)
                            .into(image);
                    nickNameTv.setText(nickName);
                    totalStepTv.setText("累计步数：" + footstepSum);
                    integralNumTv.setText(point + "分");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Reads the banner entries from "switches" and the same user_info fields initInfo reads, then
     * configures the banner. A JSONException anywhere stops before the banner is set up, leaving
     * it without pages.
     */
    private void initBanner() {

        //获取网络图片数据
        Map<String, String> getPicMap = new HashMap<>();
        getPicMap.put("token", new EnvShare(getActivity()).getToken());
        getPicMap.put("action", "integral");

        OkHttpManager.postAsync("https://www.store.example/app/index.php?r=news-goods/goto", getPicMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }

            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getString("result_code");
                    // Checked before anything is appended or drawn, so a detached fragment's lists
                    // and views stay untouched.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONArray switchesArr = jsonObject.getJSONArray("switches");
                    for (int i = 0; i < switchesArr.length(); i++) {
                        JSONObject itemObj = switchesArr.getJSONObject(i);
                        String url = itemObj.getString("url");
                        String target = itemObj.getString("target");
                        // URLs and targets are appended in pairs, which keeps the two lists the
                        // same length with matching indexes.
                        picList.add(url);
                        targetList.add(target);
                    }

                    JSONObject userInfoObj = jsonObject.getJSONObject("user_info");
                    String headUrl = userInfoObj.getString("head_url");
                    String nickName = userInfoObj.getString("nickname");
                    String footstepSum = userInfoObj.getString("footstep_sum");
                    String point = userInfoObj.getString("points");


                    Picasso.with(getActivity())
                            .load(headUrl)
                            .into(image);
                    nickNameTv.setText(nickName);
                    totalStepTv.setText("累计步数：" + footstepSum);
                    integralNumTv.setText(point + "分");


                    // The adapter is created only after every switch entry has been read, so
                    // picList is complete before startTurning begins automatic paging.
                    AutoScrollBannerImageAdapter adapter = new AutoScrollBannerImageAdapter(getActivity(), picList);
                    mAutoScrollBanner.setAdapter(adapter);
                    mAutoScrollBanner.startTurning(2000);
                    mAutoScrollBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                    mAutoScrollBanner.setPageTransformer(AutoScrollBanner.Transformer.DefaultTransformer);
                    mAutoScrollBanner.setBackgroundColor(Color.rgb(100, 100, 100));
                    mAutoScrollBanner.setOnItemClickListener(new AutoScrollBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(AutoScrollBannerAdapter parent, View view, int position, long id) {
                            // The page position indexes targetList and relies on the pairing
                            // above. An empty target makes the tap do nothing; any other target is
                            // parsed as a URI and sent with ACTION_VIEW.
                            if (!TextUtils.isEmpty(targetList.get(position))) {
                                Uri uri = Uri.parse(targetList.get(position));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    @Override
    public void onClick(View v) {
        // One intent is prepared for every tap but started only in the four category cases, which
        // pass sortId values 1 to 4 and a display name as extras.
        Intent intent = new Intent(getActivity(), MemberWelfareListActivity.class);
        switch (v.getId()) {

            case R.id.fragment_integral_store_fitness_products_ll:
                //     点击运动产品进入相关界面

                intent.putExtra("sortId", "1");
                intent.putExtra("name", "健身产品");
                startActivity(intent);
                break;
            case R.id.fragment_integral_store_fitness_ll:

                intent.putExtra("sortId", "2");
                intent.putExtra("name", "健身场所");
                startActivity(intent);
                break;
            case R.id.fragment_integral_store_health_training_ll:

                intent.putExtra("sortId", "3");
                intent.putExtra("name", "健康培训");
                startActivity(intent);
                break;
            case R.id.fragment_integral_store_healthy_life_ll:
                intent.putExtra("sortId", "4");
                intent.putExtra("name", "健康生活");
                startActivity(intent);
                break;
            case R.id.fragment_integral_store_show_screen:
                // Each tap flips between hiding and restoring the header; the button icon is
                // swapped to match, and showScreen records the current state for the next tap.
                if (!showScreen) {
                    headViewLL.setVisibility(View.GONE);
                    screenIb.setImageDrawable(getResources().getDrawable(R.drawable.exit_full_screen));
                    showScreen = true;
                } else {
                    headViewLL.setVisibility(View.VISIBLE);
                    screenIb.setImageDrawable(getResources().getDrawable(R.drawable.full_screen));
                    showScreen = false;
                }
                break;

        }

    }
}
