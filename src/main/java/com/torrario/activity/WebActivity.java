/*
 * Displays a URL from the launching Intent in a WebView with JavaScript, DOM storage and caching
 * turned on, a progress bar while pages load, and a share button in the title bar. Full-screen
 * custom views requested by the page are shown inside a full-size Dialog. When a page finishes
 * loading, a script is injected that attaches a click listener to a player's full-screen control,
 * chosen from substrings of the URL. That listener calls back into the Java object registered as
 * local_obj.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.utils.OneKeyShareUtil;

import org.zenvero.library.utils.LogUtil;

public class WebActivity extends BaseActivity {
	private WebView webview;
	private ProgressBar loadH5PB;
	private String shareUrl;
	private View xCustomView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below, so the WebView and its timers pause and resume together.
		webview.onResume();

		// 恢复pauseTimers状态
		webview.resumeTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();

		// 当应用程序(存在webview)被切换到后台时，这个方法不仅仅针对当前的webview而是全局的全应用程序的webview，
		// 它会暂停所有webview的layout，parsing，javascripttimer。降低CPU功耗。
		webview.pauseTimers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy to release the WebView's resources.
		webview.destroy();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		webview = (WebView) findViewById(R.id.webView);
		loadH5PB = (ProgressBar) findViewById(R.id.load_h5_pb);
	}

	private void setListener() {

	}

	@SuppressLint({ "JavascriptInterface", "NewApi" })
	private void initData() {
		titleRightBtn.setImageResource(R.drawable.event_share);
		titleRightBtn.setBackground(null);
		titleRightBtn.setVisibility(View.VISIBLE);
		WebSettings settings = webview.getSettings();  
		settings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本  
		settings.setAllowFileAccess(true); // 设置允许访问文件数据   
		settings.setDatabaseEnabled(true);  
		settings.setDomStorageEnabled(true);  
		settings.setSaveFormData(false);  
		settings.setAppCacheEnabled(true);  
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		settings.setPluginState(WebSettings.PluginState.ON);  
		
		webview.setWebChromeClient(new WebChromeClient(){
			private View xprogressvideo;
			Dialog dialog ;
			@Override
			public void onProgressChanged(WebView view , int newProgress) {
				// Hides the bar at 100 and shows it again for any lower value, so a new navigation
				// brings it back.
				if (newProgress == 100) {
					loadH5PB.setVisibility(View.GONE);
				} else {
					if (View.GONE == loadH5PB.getVisibility()) {
						loadH5PB.setVisibility(View.VISIBLE);
					}
					loadH5PB.setProgress(newProgress);
				}
				super.onProgressChanged(view , newProgress);
			}
			
			@Override
			public void onShowCustomView(View view,  CustomViewCallback callback){
				LogUtil.e("=======onShowCustomView======");
				// A new Dialog is made for each custom view and sized to match its parent;
				// onHideCustomView dismisses it and clears the reference.
				dialog = new Dialog(WebActivity.this);
				dialog.setContentView(view);
				dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.show();
			}
			
			@Override
			public void onHideCustomView(){
				if(dialog!=null){
					dialog.dismiss();
					dialog = null;
				}
				super.onHideCustomView();
			}
		});

		final String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		titleMiddleTv.setText(title);
		LogUtil.e("url:"+url);
		webview.setWebViewClient(new WebViewClient(){
			@Override
		    public void onPageFinished(WebView view, String url) {
				LogUtil.e("=====onPageFinished=====");
				// Runs the injected script in the loaded page; the url here is the finished page's
				// address, not the Intent extra.
				view.loadUrl(fullScreenByJs(url));
		    }
		});
		// The name local_obj must match the one used in the script built by fullScreenByJs;
		// playing only writes a log line.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void playing(){
				LogUtil.e("==========playing()=============");
			}
		}, "local_obj");
		webview.loadUrl(url);
	}
	
	public static String fullScreenByJs(String url){
		String refer = referParser(url);
		LogUtil.e("refer:"+refer);
		// When no class matches, returns "javascript:" with no script body; otherwise the listener
		// is attached to the first element with that class.
		return refer!=null?"javascript:document.getElementsByClassName('"+referParser(url)+"')[0].addEventListener('click',function(){local_obj.playing();return false;});":"javascript:";
	}
	
	public static String referParser(String url){
		// The checks run in a fixed order, so a URL containing several of the substrings gets the
		// class of the first match, and a URL containing none gives null.
		return url.contains("letv")?"hv_ico_screen":url.contains("youku")?"x-zoomin":url.contains("bilibili")?"icon-widescreen":url.contains("qq")?"tvp_fullscreen_button":null;
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		// Share details come from Intent extras; the content has the site name appended on a new
		// line, and the title gets a fixed prefix.
		String shareUrl = getIntent().getStringExtra("shareUrl");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		String text = getIntent().getStringExtra("content") + "\n" + "www.sportapp.example";
		String title = "【活力运动+】" + getIntent().getStringExtra("title");
		OneKeyShareUtil.showShare(this, title, text, shareUrl, imageUrl);
	}

	@Override
	protected void findSlideShowView() {

	}
}
