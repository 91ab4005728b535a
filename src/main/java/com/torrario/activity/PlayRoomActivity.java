/*
 * Shows a live room's title, cover image and intro web page, and opens the player. onCreate reads
 * the stream url, intro page, room name and cover url from the intent before building the views.
 * The radio group switches between the intro WebView and the chat TextView, and the intro page is
 * loaded only when it is an http or https url. The play image starts LivePlayActivity with the
 * stream url and room name, and onDestroy destroys the WebView.
 */
package com.torrario.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torrario.R;

import io.vov.vitamio.Vitamio;

public class PlayRoomActivity extends Activity implements View.OnClickListener {

    private ImageButton leftIb;//后退按钮
    private TextView middleTv;//标题
    private ImageView playBgIv;//视频封面
    private ImageView playIv;//播放
    private WebView roomContentWb;
    private RadioGroup mSelectGroup;//Rg按钮
    private TextView chatTv;//应援和聊天室
    /**
     * liveUrl and roomName are passed to the player, roomContent is the intro page for the
     * WebView, and imgUrl is the cover for playBgIv.
     */
    private String liveUrl, roomContent, roomName, imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解析库
        Vitamio.isInitialized(getApplicationContext());
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_room);
        liveUrl = getIntent().getStringExtra("pushurl");
        roomContent = getIntent().getStringExtra("roomContent");
        roomName = getIntent().getStringExtra("roomName");
        imgUrl = getIntent().getStringExtra("imgurl");
        // The extras are read before init because findView loads imgUrl into the cover image.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        findView();
        setListener();
        initData();
    }

    /**
     * 获取ID
     */
    private void findView(){
        leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
        middleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        middleTv.setText(getIntent().getStringExtra("roomName"));
        playBgIv = (ImageView) findViewById(R.id.activity_play_room_bg_img);
        playIv = (ImageView) findViewById(R.id.activity_play_room_play_iv);
        roomContentWb = (WebView) findViewById(R.id.activity_play_room_content_tv);
        mSelectGroup = (RadioGroup) findViewById(R.id.activity_play_room_rg);
        chatTv = (TextView) findViewById(R.id.activity_play_room_chat);
        Picasso.with(this).load(imgUrl).into(playBgIv);
    }

    /**
     * 设置监听
     */
    private void setListener(){
        leftIb.setOnClickListener(this);
        playIv.setOnClickListener(this);
        mSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked button; either choice leaves exactly one of the two
                // panels visible.
                switch (i) {
                    case R.id.activity_play_room_left_rb: //应援
                        roomContentWb.setVisibility(View.VISIBLE);
                        chatTv.setVisibility(View.GONE);
                        break;
                    case R.id.activity_play_room_right_rb: //聊天室
                        roomContentWb.setVisibility(View.GONE);
                        chatTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 数据处理
     */
    private void initData(){
        WebSettings ws = roomContentWb.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        ws.setAppCacheEnabled(false);//是否使用缓存
        ws.setUseWideViewPort(true);//大视图模式
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        ws.setLoadWithOverviewMode(true );//缩小至屏幕的大小
        ws.setSavePassword(true);
        ws.setSaveFormData(true);//保存表单数据
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        roomContentWb.getSettings().setJavaScriptEnabled(true);
        roomContentWb.setWebChromeClient(new WebChromeClient());
        roomContentWb.setWebViewClient(new WebViewClient());
        // 加载需要显示的网页
        if (isWebUrl(roomContent)) {
            roomContentWb.loadUrl(roomContent);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_title_left_ib: //后退
                finish();
                break;
            case R.id.activity_play_room_play_iv: //播放
                Intent intent = new Intent(this, LivePlayActivity.class);
                intent.putExtra("url", liveUrl);
                intent.putExtra("roomName", roomName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //销毁
    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown in super.onDestroy.
        roomContentWb.destroy();
        super.onDestroy();

    }
}
