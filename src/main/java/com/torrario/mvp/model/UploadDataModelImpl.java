/*
 * Uploads one batch of sport data. It logs the action and data at error level, then posts the
 * token, the action and the data string as value. The post goes through the instance returned by
 * OkHttpManager.getInstance(), and the callback is passed through unchanged.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**运动数据上传*/
public class UploadDataModelImpl extends BaseModelImpl implements IUploadDataModel{

    public UploadDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public void uploadData(String action, String data, OkHttpManager.DataCallBack callback) {
        LogUtil.e("action:"+action + "data:"+data);
        Map<String, String> uploadDataMap = new HashMap<>();
        uploadDataMap.put("token", envShare.getToken());
        uploadDataMap.put("action", action);
        uploadDataMap.put("value", data);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/member/InsertSportInfo.php", uploadDataMap, callback);

    }
}
