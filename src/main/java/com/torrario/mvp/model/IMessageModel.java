/*
 * Contract for reading message info by action and id, and for reading an event's state by id.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IMessageModel {
    void getMessageInfo(String action, String id, OkHttpManager.DataCallBack callback);

    void getEventState(String id, OkHttpManager.DataCallBack callback);
}
