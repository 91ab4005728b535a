/*
 * Binds, unbinds and lists the user's devices on the server. Adding and removing post to the same
 * endpoint and differ only in the action field, add or break. Listing posts just the token to a
 * separate endpoint.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceManagerModelImpl extends BaseModelImpl implements IDeviceManagerModel {
    public DeviceManagerModelImpl(Context context) {
        super(context);
    }

    @Override
    public void addEquipment(String braceletName, String mac, OkHttpManager.DataCallBack callback) {
        Map<String, String> addEquipmentMap = new HashMap<>();
        addEquipmentMap.put("token", envShare.getToken());
        addEquipmentMap.put("BraceletName", braceletName);
        addEquipmentMap.put("Mac", mac);
        // UUID, model and link time are sent as empty strings, so only the name and MAC carry data
        // when a device is added.
        addEquipmentMap.put("UUID", "");
        addEquipmentMap.put("BraceletModel", "");
        addEquipmentMap.put("Link_time", "");
        addEquipmentMap.put("action", "add");
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/AddEquipmentInfo.php", addEquipmentMap, callback);
    }

    @Override
    public void delEquipment(String mac, String steps, String mileage, OkHttpManager.DataCallBack callback) {
        Map<String, String> delEquipmentMap = new HashMap<>();
        // action break marks this as removal on the endpoint that addEquipment also uses.
        delEquipmentMap.put("action", "break");
        delEquipmentMap.put("token", envShare.getToken());
        delEquipmentMap.put("Mac", mac);
        // Steps and mileage travel with the unbind request as strings, in whatever form the caller
        // supplies them.
        delEquipmentMap.put("steps", steps);
        delEquipmentMap.put("mileage", mileage);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/AddEquipmentInfo.php", delEquipmentMap, callback);
    }

    @Override
    public void getEquipment(OkHttpManager.DataCallBack callback) {
        Map<String, String> getEquipmentMap = new HashMap<>();
        getEquipmentMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/GetEuipmentInfo.php", getEquipmentMap, callback);
    }
}
