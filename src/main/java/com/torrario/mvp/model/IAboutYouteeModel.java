/*
 * Contract for the three about-page requests. Each result comes back asynchronously through
 * DataCallBack, not as a return value.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IAboutYouteeModel {
    void focusOnYouteeWeChat(OkHttpManager.DataCallBack callback);

    void openOfficialWebsite(OkHttpManager.DataCallBack callback);

    void openAgreement(OkHttpManager.DataCallBack callback);
}
