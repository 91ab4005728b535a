/*
 * Shows one web page taken from the launching Intent and lets the user share it. onCreate reads
 * the extras first, then init attaches the title-bar listeners in findView and configures and
 * loads the WebView in initDate. The share button builds a label from skillkind and subtitle, then
 * shares either shareurl or the page url depending on sharekind. onDestroy destroys the WebView.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.utils.OneKeyShareUtil;

/**X5 静本事、功本事、器本事、食本事、按本事 webView活动*/

public class SkillWebViewActivity extends Activity {
	private String text;
	private TextView middleTv;
	private ImageButton leftIb;
	private ImageButton rightIb;
	private WebView mWebView;
	
	private String subTitle;
	private String title;
	private String webUrl;
	private String imgUrl;
	private String shareUrl;
	private String skillKind;
	private String shareKind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_skill_webview);
		
		// Extras are read before init because both the listeners and initDate use them. A missing
		// extra leaves its field null.
		title = getIntent().getStringExtra("title");
		webUrl = getIntent().getStringExtra("url");
		imgUrl = getIntent().getStringExtra("imgurl");
		subTitle = getIntent().getStringExtra("subtitle");
		shareUrl = getIntent().getStringExtra("shareurl");
		skillKind = getIntent().getStringExtra("skillkind");
		shareKind = getIntent().getStringExtra("sharekind");
		init();
	}
	
	private void init(){
		findView();
		initDate();
	}

	private void findView() {
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		middleTv =(TextView) findViewById(R.id.activity_title_middle_tv);

		mWebView = (WebView) findViewById(R.id.activity_skill_webview);
		rightIb = (ImageButton) findViewById(R.id.activity_title_right_ib);
		rightIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each known skillkind maps to a bracketed label plus subtitle. Any other value
				// leaves text as set by an earlier click, or null on the first one.
				if(skillKind.equals("jingskill")) {
					text = "【静本事】·"+subTitle;
				}else
				if(skillKind.equals("gongskill")) {
					text = "【功本事】·"+subTitle;
				}else
				if(skillKind.equals("anskill")) {
					text = "【按本事】·"+subTitle;
				}else
				if(skillKind.equals("shiskill")) {
					text = "【食本事】·"+subTitle;
				}else
				if(skillKind.equals("qiskill")) {
					text = "【器本事】·"+subTitle;
				}
				
				// "video" shares shareurl under a prefixed title, "book" shares the loaded page
				// url, and any other value shares nothing.
				if(shareKind.equals("video")) {
					OneKeyShareUtil.showShare(SkillWebViewActivity.this, "【示例应用+】"+title, text, shareUrl, imgUrl);
				}else
				if(shareKind.equals("book")) {
					OneKeyShareUtil.showShare(SkillWebViewActivity.this, title, text, webUrl, imgUrl);
				}
			}
		});
		leftIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initDate(){
		middleTv.setText(title);
		// The right title button becomes the share button, with its default background removed.
		rightIb.setImageResource(R.drawable.event_share);
		rightIb.setBackground(null);
		rightIb.setVisibility(View.VISIBLE);

		WebSettings ws = mWebView.getSettings();
		ws.setBuiltInZoomControls(true);//设置显示缩放按钮
		ws.setJavaScriptEnabled(true);//设置支持javaScript脚本
		ws.setAllowContentAccess(true);// 是否可访问Content Provider的资源
		ws.setAppCacheEnabled(false);// 禁用应用缓存
		ws.setUseWideViewPort(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);// 保存表单数据
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(webUrl);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy to release its native resources with the
		// activity.
		mWebView.destroy();
		super.onDestroy();
	}
}
