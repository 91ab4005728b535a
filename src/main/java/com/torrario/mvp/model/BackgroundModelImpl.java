/*
 * Sets and reads the user's background image on the server. A preset background is chosen by
 * posting an info string. A custom one is uploaded from a local file as the multipart field img,
 * with action and filefield parameters. getBackground posts action background_url to read the
 * current image. Every reply goes to the caller's DataCallBack.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BackgroundModelImpl extends BaseModelImpl implements IBackgroudModel {


    public BackgroundModelImpl(Context context) {
        super(context);
    }

    @Override
    public void setPredefineBg(String info, OkHttpManager.DataCallBack callBack) {
        Map<String, String> setPredefineBgMap = new HashMap<>();
        // The info value is sent exactly as the caller passes it.
        setPredefineBgMap.put("info", info);
        setPredefineBgMap.put("token", envShare.getToken());
        OkHttpManager.postAsync("https://www.sample-host.example/app/member/setBackground.php", setPredefineBgMap, callBack);
    }

    @Override
    public void setCustomBg(String path, OkHttpManager.DataCallBack callBack) {
        try {
            // The file at path is attached under the form name img. On IOException only the stack
            // trace is printed, and callBack receives nothing.
            OkHttpManager.postAsyn("https://www.sample-host.example/app/member/imageUp.php", callBack, new File(path), "img",
                    new OkHttpManager.Param("token", envShare.getToken()),
                    new OkHttpManager.Param("action", "background"),
                    new OkHttpManager.Param("filefield", "img"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBackground(OkHttpManager.DataCallBack callBack) {
        Map<String, String> getBackgroundMap = new HashMap<>();
        getBackgroundMap.put("action", "background_url");
        getBackgroundMap.put("token", envShare.getToken());
        OkHttpManager.postAsync("https://www.sample-host.example/app/member/getImgurl.php", getBackgroundMap, callBack);
    }
}
