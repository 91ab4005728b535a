/*
 * Fetches three pieces of about-page content from the server. Each is an asynchronous form POST
 * whose only field is the stored session token. OkHttpManager delivers the reply to the caller's
 * DataCallBack, and nothing is kept here.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class AboutYouteeModelImpl extends BaseModelImpl implements IAboutYouteeModel {
    public AboutYouteeModelImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public void focusOnYouteeWeChat(OkHttpManager.DataCallBack callback) {
        // The token is read from EnvShare on every call, so a token saved after this model was
        // built is still the one sent.
        Map<String, String> focusOnYouteeWeChatMap = new HashMap<>();
        focusOnYouteeWeChatMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/api/web/index.php?r=about/qrcode", focusOnYouteeWeChatMap, callback);
    }

    @Override
    public void openOfficialWebsite(OkHttpManager.DataCallBack callback) {
        // Same request shape as the method above; only the endpoint differs.
        Map<String, String> openOfficialWebsiteMap = new HashMap<>();
        openOfficialWebsiteMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/api/web/index.php?r=about/index", openOfficialWebsiteMap, callback);
    }

    @Override
    public void openAgreement(OkHttpManager.DataCallBack callback) {
        // Same token-only request, sent to a third endpoint.
        Map<String, String> openAgreementMap = new HashMap<>();
        openAgreementMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/api/web/index.php?r=about/protocol", openAgreementMap, callback);
    }
}
