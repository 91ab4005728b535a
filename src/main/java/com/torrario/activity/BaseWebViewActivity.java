/*
 * Shows the page from the "url" intent extra in a WebView, under a custom title bar that shows the
 * "title" extra; the bar's left button finishes the activity. onCreate hides the system title,
 * inflates the layout, reads both extras and then runs init. init finds the views, wires the
 * button, and then configures and loads the WebView, in that order.
 */
package com.torrario.activity;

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

public class BaseWebViewActivity extends Activity {
	
	private TextView middleTitleTv;
	private ImageButton leftIb;
	private String middleTitle;
	private String webUrl;
	//所有页面的webView：mWebView
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_base_webview);
		middleTitle = getIntent().getStringExtra("title");
		webUrl = getIntent().getStringExtra("url");
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		findView();
		setListener();
		initDate();
	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		middleTitleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		mWebView = (WebView) findViewById(R.id.activity_base_webview_wb);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		leftIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseWebViewActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initDate() {
		middleTitleTv.setText(middleTitle);
		WebSettings ws = mWebView.getSettings();
		/*设置基本操作*/
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        ws.setAppCacheEnabled(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		/*设置WebChromeClient*/
		mWebView.setWebChromeClient(new WebChromeClient());
		/*设置webViewClient*/
		mWebView.setWebViewClient(new WebViewClient());
		// Settings and clients are applied before loading so the first page uses them. Because a
		// WebViewClient is set, links the user follows load inside this WebView rather than being
		// handed to another app.
		mWebView.loadUrl(webUrl);
	}

}
