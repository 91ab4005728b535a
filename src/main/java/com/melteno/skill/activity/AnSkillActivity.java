/*
 * Shows a list screen built from a server reply. It posts the stored token and an action value,
 * turns each entry of the JSON `skill_list` into one `JingSkillBean`, binds the beans to the
 * ListView through `AnAdapter`, and loads the header image with Picasso. `onCreate` sets the
 * layout before `init` binds views, attaches listeners and starts the request, in that order. The
 * string fields are scratch space that each loop pass overwrites before building a bean.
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

import com.melteno.skill.adapter.AnAdapter;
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

/**
 *  按本事Activity
 */
public class AnSkillActivity extends Activity implements View.OnClickListener {

    private ImageButton leftIb;
    private TextView middleTv;
    private ImageButton rightIb;
    private TextView mDate;
    private ImageView headImg;
    private ListView mListView;
    private String headImgUrl;
    private String kind,firstPicUrl,firstName,firstDate,firstNum,firstUrl,firstShareUrl,secondPicUrl,
            secondName,secondDate,secondUrl;
    private AnAdapter mAdapter;
    /**
     * Filled only inside the success callback and never cleared, so rows from every successful
     * parse accumulate here.
     */
    private List<JingSkillBean> mListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before `setContentView`, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jing_skill);

        // Runs after `setContentView`, because `findView` needs the inflated layout.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        findView();
        setListener();
        // Last step, so that `middleTv`, `mListView` and `headImg` are bound before the callback
        // uses them.
        initDate();
    }

    /**
     * 绑定控件
     */
    private void findView(){
        leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
        middleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        rightIb = (ImageButton) findViewById(R.id.activity_title_right_ib);
        mDate = (TextView) findViewById(R.id.activty_jing_skill_date);
        headImg = (ImageView) findViewById(R.id.activity_jing_skill_img);
        mListView = (ListView) findViewById(R.id.activity_jing_skill_lv);
    }

    /**
     * 设置监听
     */
    private void setListener(){
        leftIb.setOnClickListener(this);
        rightIb.setOnClickListener(this);
    }


    /**
     * 填充数据
     */
    private void initDate(){
        middleTv.setText("按本事");
        Map<String,String> jingSkillMap = new HashMap<>();
        EnvShare envShare = new EnvShare(AnSkillActivity.this);
        jingSkillMap.put("token",envShare.getToken());
        jingSkillMap.put("action", "an_skill");
        OkHttpManager.getInstance();
        OkHttpManager.postAsync("https://www.app-server.example/app/member/getSkill.php", jingSkillMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                Toast.makeText(AnSkillActivity.this,"网络请求失败，请重试",Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // `result_code` is read as a string and parsed, so a reply carrying "0" as
                    // text counts as success; any other number shows the error toast.
                    if(Integer.parseInt(resultObject.getString("result_code")) == 0){
                        headImgUrl = resultObject.getString("top_img");
                        JSONArray skillArr = resultObject.getJSONArray("skill_list");
                        // Each `skill_list` element is itself an array of at least two objects.
                        // Index 0 supplies the category, the first title, the view count, the
                        // video and share URLs. Index 1 supplies the second title, date, picture
                        // and URL.
                        for (int i = 0;i < skillArr.length() ;i++){
                            JSONArray itemArray = skillArr.getJSONArray(i);
                            JSONObject firstObject = itemArray.getJSONObject(0);
                            kind = firstObject.getString("sort_name");
                            firstPicUrl = firstObject.getString("news_img");
                            firstName = firstObject.getString("title");
                            firstDate = firstObject.getString("on_date");
                            firstNum = firstObject.getString("pageviews_sun");
                            firstUrl = firstObject.getString("video_url");
                            firstShareUrl = firstObject.getString("news_url");
                            JSONObject secondObject = itemArray.getJSONObject(1);
                            secondPicUrl = secondObject.getString("news_img");
                            secondName = secondObject.getString("title");
                            secondDate = secondObject.getString("on_date");
                            secondUrl = secondObject.getString("news_url");

                            // The second entry's view count is not read from the reply, so it is
                            // passed as an empty string.
                            mListData.add(new JingSkillBean(kind,firstName,firstDate,firstNum,firstPicUrl,
                            firstUrl,firstShareUrl,secondName,secondDate,"",secondPicUrl,secondUrl));
                        }

                        // The adapter is created only after the loop, so the list appears once all
                        // rows are parsed.
                        mAdapter = new AnAdapter(AnSkillActivity.this,mListData);
                        mListView.setAdapter(mAdapter);
                        Picasso.with(AnSkillActivity.this).load(headImgUrl).into(headImg);

                    }else{
                        Toast.makeText(AnSkillActivity.this,"请求结果错误，请重试",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // `mListData` keeps the rows added before the exception. For example, if the
                    // third element has only one object, `getJSONObject(1)` throws there, and the
                    // first two rows are still displayed with the toast.
                    mAdapter = new AnAdapter(AnSkillActivity.this,mListData);
                    mListView.setAdapter(mAdapter);
                    Toast.makeText(AnSkillActivity.this,"数据解析错误，请重试",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both title buttons route here, but only the left one has a case; a right-button click
        // reaches `default` and does nothing.
        switch (v.getId()){
            case R.id.activity_title_left_ib:
                finish();
                break;
            default:
                break;
        }
    }
}
