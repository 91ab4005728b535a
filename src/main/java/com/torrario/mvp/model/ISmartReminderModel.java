package com.torrario.mvp.model;

import com.torrario.entity.Clock;
import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of SmartReminderFragment.
 */
public interface ISmartReminderModel {
    /**
     * Get the data of SmartReminder from cache.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSmartReminderList(OkHttpManager.DataCallBack callBack);
    /**
     * Get the data of SmartReminder from server.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSmartReminderListMore(OkHttpManager.DataCallBack callBack);
    /**
     * Override the data of SmartReminder on server.
     * Then the server will send a push message to
     * remind the user.
     * @param modifyId  Which remind related to the string.
     *                  For example, the id could be "flash" if you
     *                  want to change the "闪存".
     * @param reminderInfo  A json string contain all the info of the Remind
     *                      in flash style.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void setSmartReminder(String modifyId, String reminderInfo, OkHttpManager.DataCallBack callBack);

    /**
     * Get the target reminder of long-sit.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getLongSitOrSportTargetReminder(String action, OkHttpManager.DataCallBack callBack);

    /**
     * the user sets LongSitRemider
     * @param info the long-sit reminder setting
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void setLongSitRemider(String info, OkHttpManager.DataCallBack callBack);

    /**
     * get the braceletClock setting
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getBraceletClock(OkHttpManager.DataCallBack callBack);

    /**
     * edit the older clock or add a new clock
     * @param action the request action
     * @param clock the clock you want to edit or add
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void editBraceletClock(String action, Clock clock, OkHttpManager.DataCallBack callBack);

    /**
     * delete a clock
     * @param action the request action
     * @param alarmId the clock you want to delete
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void deleteBraceletClock(String action, String alarmId, OkHttpManager.DataCallBack callBack);

    void setSportTargetReminder(String info, OkHttpManager.DataCallBack callBack);
}
