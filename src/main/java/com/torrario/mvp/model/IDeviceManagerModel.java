/*
 * Contract for adding a device by name and MAC, removing it together with its steps and mileage,
 * and listing the user's devices.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IDeviceManagerModel {
    void addEquipment(String braceletName, String mac, OkHttpManager.DataCallBack callback);

    void delEquipment(String mac, String steps, String mileage, OkHttpManager.DataCallBack callback);

    void getEquipment(OkHttpManager.DataCallBack callback);
}
