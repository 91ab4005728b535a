package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IBackgroudModel {
    void setPredefineBg(String id, OkHttpManager.DataCallBack callBack);

    void setCustomBg(String path, OkHttpManager.DataCallBack callBack);

    void getBackground(OkHttpManager.DataCallBack callBack);
}
