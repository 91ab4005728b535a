/*
 * Contract for choosing a preset background, uploading a custom one from a file path and reading
 * the current one. Every result is answered through DataCallBack.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IBackgroudModel {
    void setPredefineBg(String info, OkHttpManager.DataCallBack callBack);

    void setCustomBg(String path, OkHttpManager.DataCallBack callBack);

    void getBackground(OkHttpManager.DataCallBack callBack);
}
