/*
 * Reads and saves the user's region on the server with two asynchronous POSTs that carry the
 * token. The read sends nothing else; the save adds the chosen region as info.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

public class ChooseRegionalModelImpl extends BaseModelImpl implements IChooseRegionalModel {


    public ChooseRegionalModelImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public void getRegional(OkHttpManager.DataCallBack callback) {
        LogUtil.e("getRegional");
        Map<String, String> getRegionalMap = new HashMap<>();
        getRegionalMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getareainfo.php", getRegionalMap, callback);
    }

    @Override
    public void setRegional(String regional, OkHttpManager.DataCallBack callback) {
        Map<String, String> setRegionalMap = new HashMap<>();
        setRegionalMap.put("token", envShare.getToken());
        // The region string goes out exactly as given; any format it must follow is up to the
        // caller.
        setRegionalMap.put("info", regional);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/setArea.php", setRegionalMap, callback);
    }
}
