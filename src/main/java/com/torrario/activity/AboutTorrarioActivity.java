/*
 * Runs the About screen: it shows the installed version name and turns taps on its rows into work.
 * A tap on the WeChat, website or agreement row opens a waiting dialog and asks
 * AboutTorrarioPresenter for a link. Through the IAboutYouteeView callbacks, the presenter's
 * success opens that link in WebActivity and closes the dialog, while a failure goes to
 * requestFail. Tapping the version label asks CheckAppVersionPresenter to compare the installed
 * version, and its callback shows either an update dialog or a toast. The suggestion and log rows
 * start their screens directly.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.entity.Version;
import com.torrario.mvp.presenter.AboutTorrarioPresenter;
import com.torrario.mvp.presenter.CheckAppVersionPresenter;
import com.torrario.mvp.view.IAboutYouteeView;
import com.torrario.mvp.view.ICheckAppVersionView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.SystemInfo;

public class AboutTorrarioActivity extends BaseActivity implements
		IAboutYouteeView, ICheckAppVersionView {

	private LinearLayout focusOnYouteeLL;
	private LinearLayout suggestAboutTorraRioLL;
	private TextView officialWebsiteTV;
	private LinearLayout collectionLogll;
	private TextView agreementTV;
	private TextView versionTV;
	/**
	 * Created in initData; any click that reaches a presenter relies on init having run in
	 * onCreate.
	 */
	private AboutTorrarioPresenter presenter;
	private CheckAppVersionPresenter checkAppVersionPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	/**
	 * findView must run before setListener, because setListener registers this activity on the
	 * views that findView looks up.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		focusOnYouteeLL = (LinearLayout) findViewById(R.id.focus_on_torrario_ll);
		officialWebsiteTV = (TextView) findViewById(R.id.official_website_tv);
		agreementTV = (TextView) findViewById(R.id.agreement_tv);
		versionTV = (TextView) findViewById(R.id.activity_about_torrario_version_tv);
		suggestAboutTorraRioLL = (LinearLayout) findViewById(R.id.suggest_about_torrario);
		collectionLogll=(LinearLayout)findViewById(R.id.collection_about_torrario);
	}

	private void setListener() {
		focusOnYouteeLL.setOnClickListener(this);
		officialWebsiteTV.setOnClickListener(this);
		agreementTV.setOnClickListener(this);
		versionTV.setOnClickListener(this);
		suggestAboutTorraRioLL.setOnClickListener(this);
		collectionLogll.setOnClickListener(this);
	}

	private void initData() {
		// titleMiddleTv is not declared here, so it comes from BaseActivity.
		titleMiddleTv.setText(R.string.about_torrario);
		presenter = new AboutTorrarioPresenter(this);
		checkAppVersionPresenter = new CheckAppVersionPresenter(this);
		String versionName = SystemInfo.getVersionName(this);
		// The label shows the version name, while the version check below also sends the version
		// code.
		versionTV.setText(versionName);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_about_torrario);
	}

	@Override
	public void onClick(View v) {
		// The click goes to BaseActivity's onClick before this screen matches its own view ids.
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.activity_about_torrario_version_tv:
			// The version code is passed as a decimal string, e.g. code 12 becomes "12", and no
			// waiting dialog is shown for this request.
			checkAppVersionPresenter.checkAppVersion(
					SystemInfo.getVersionName(this),
					String.valueOf(SystemInfo.getVersionCode(this)), this);
			break;

		case R.id.focus_on_torrario_ll:
			// The waiting dialog opened here stays up until a success callback closes it or a fail
			// callback passes the error to requestFail.
			showWaitingDialog("请稍后");
			presenter.focusOnYouteeWeChat(this);
			break;
		case R.id.suggest_about_torrario:
			Intent intent=new Intent();
		    intent.setClass(this, SuggestionAboutTorraRio.class);
		    startActivity(intent);
			break;
			
		case R.id.collection_about_torrario:
			Intent intentForLog=new Intent();
			intentForLog.setClass(this, SeeLogActivity.class);
			startActivity(intentForLog);
			break;
		case R.id.official_website_tv:
			showWaitingDialog("请稍后");
			presenter.openOfficialWebsite(this);
			break;
		case R.id.agreement_tv:
			showWaitingDialog("请稍后");
			presenter.openAgreement(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Every link the presenter returns is opened by WebActivity, which receives it under the extra
	 * key "url".
	 */
	private void openWebActivity(String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onFocusOnYouteeWeChatSucceed(String youteeWeChatUrl) {
		// The page is started before the waiting dialog is closed.
		openWebActivity(youteeWeChatUrl);
		closeWaitingDialog();
	}

	@Override
	public void onFocusOnYouteeWeChatFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onOpenOfficialWebsiteSucceed(String officialWebsiteUrl) {
		openWebActivity(officialWebsiteUrl);
		closeWaitingDialog();
	}

	@Override
	public void onOpenOfficialWebsiteFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onOpenAgreementSucceed(String agreementUrl) {
		openWebActivity(agreementUrl);
		closeWaitingDialog();
	}

	@Override
	public void onOpenAgreementFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	public void onCheckAppVersionSucceed(Version version, String msg) {
		// A null Version means the check succeeded but found nothing to install, so only the
		// server message is shown.
		if (version != null) {

			DialogUtils.showVersionUpdateDialog(this,
					version.getUpdateContent(), version);
		} else {
			DialogUtils.showToast(this, msg);
		}
	}

	@Override
	public void onCheckAppVersionFail(String failStr) {

	}

}
