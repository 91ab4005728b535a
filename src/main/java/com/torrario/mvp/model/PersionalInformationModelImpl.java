/*
 * Sends profile reads and edits for the current member. Most single-field edits funnel through one
 * private helper, which posts the field's action name and the new value to a shared settings
 * endpoint. Binding a mobile or email, reading the profile, uploading a head image and the
 * combined birthday, region, height and weight call each build their own request. Every request
 * carries the token from the inherited envShare, and results return only through the callback
 * passed in.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.global.MyApplication;
import com.torrario.utils.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of IPersionalInformationModel, used to get the Data displayed on the PersionalInformation.
 */
public class PersionalInformationModelImpl extends BaseModelImpl implements IPersionalInformationModel {
    private final String TAG = PersionalInformationModelImpl.class.getSimpleName();

    public PersionalInformationModelImpl(Context context) {
        super(context);
    }

    /**
     * Modify the PersionalInformation.
     * @param action The string contain the parameter you need to change.
     * @param info The new parameter of change.
     * @param callBack
     */
    private void modifyPersionalInformation(String action, String info, OkHttpManager.DataCallBack callBack){
        // The map serves every field, not just nicknames: "action" tells the server which field
        // "info" replaces. The member name is read from MyApplication's current user on each call,
        // so this assumes getCurrentUser() returns a user; a null there would throw before any
        // request is sent.
        Map<String, String> modifyNickNameMap = new HashMap<>();
        modifyNickNameMap.put("name", MyApplication.get().getCurrentUser().getUserName());
        modifyNickNameMap.put("token", envShare.getToken());
        modifyNickNameMap.put("action", action);
        modifyNickNameMap.put("info", info);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setuserinfo.php", modifyNickNameMap, callBack);
    }

    @Override
    public void modifyNickName(String newNickName, OkHttpManager.DataCallBack callback) {
        modifyPersionalInformation("nickname", newNickName, callback);
    }

    @Override
    public void modifyRealName(String newRealName, OkHttpManager.DataCallBack callBack) {
        modifyPersionalInformation("real_name", newRealName, callBack);
    }

    @Override
    public void modifySignature(String newSignature, OkHttpManager.DataCallBack callBack) {
        modifyPersionalInformation("signature ", newSignature, callBack);
    }

    @Override
    public void modifyMobileOrEmail(String newMobileOrEmail, String verifyCode, OkHttpManager.DataCallBack callBack) {
        Map<String, String> modifyMobileOrEmailMap = new HashMap<>();
        modifyMobileOrEmailMap.put("token", envShare.getToken());
        // Unlike the helper, this puts the new mobile or email under "name" together with the
        // verify code, and it does no current-user lookup.
        modifyMobileOrEmailMap.put("name", newMobileOrEmail);
        modifyMobileOrEmailMap.put("code", verifyCode);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/bindAccount.php", modifyMobileOrEmailMap, callBack);
    }

    @Override
    public void modifyAge(String newAge, OkHttpManager.DataCallBack callBack) {
        // The value is sent under the birthday action, so the server receives it as the birthday
        // field rather than as a separate age.
        modifyPersionalInformation("birthday ", newAge, callBack);
    }

    @Override
    public void modifySex(String newSex, OkHttpManager.DataCallBack callBack) {
        modifyPersionalInformation("sex", newSex, callBack);
    }

    @Override
    public void modifyHeight(String newHeight, OkHttpManager.DataCallBack callBack) {
        modifyPersionalInformation("height", newHeight, callBack);
    }

    @Override
    public void modifyWeight(String newWeight, OkHttpManager.DataCallBack callBack) {
        modifyPersionalInformation("weight", newWeight, callBack);
    }

    @Override
    public void getPersionalInformation(OkHttpManager.DataCallBack callBack) {
        Map<String, String> getPersionalInformationMap = new HashMap<>();
        getPersionalInformationMap.put("token", envShare.getToken());
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getuserinfo.php", getPersionalInformationMap, callBack);

    }

    @Override
    public void uploadImg(String imgPath, OkHttpManager.DataCallBack callBack) throws IOException {
        // Uses the multipart postAsyn variant instead of postAsync. The file at imgPath is
        // attached under the field "img", and token, action "head" and filefield "img" are added
        // as extra params. The File is built from the path with no existence check here, and the
        // declared IOException is left for the caller to handle.
        OkHttpManager.postAsyn("https://www.fitband.example/app/member/imageUp.php",
                callBack, new File(imgPath), "img", new OkHttpManager.Param("token", envShare.getToken())
                , new OkHttpManager.Param("action", "head"),
                new OkHttpManager.Param("filefield","img"));
    }

    @Override
    public void setBirthdayRegionHeightWeight(String birthday, String region, String height, String weight, OkHttpManager.DataCallBack callBack) {
        // All four values and the token go in one post, so a single callback reports the result
        // for the whole set.
        Map<String, String> setBirthdayRegionHeightWeightMap = new HashMap<>();
        setBirthdayRegionHeightWeightMap.put("birthday", birthday);
        setBirthdayRegionHeightWeightMap.put("region", region);
        setBirthdayRegionHeightWeightMap.put("token", envShare.getToken());
        setBirthdayRegionHeightWeightMap.put("height", height);
        setBirthdayRegionHeightWeightMap.put("weight", weight);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getuserinfo.php", setBirthdayRegionHeightWeightMap, callBack);

    }

    @Override
    public void modifyRegion(String newRegion, OkHttpManager.DataCallBack callBack) {
        // Region goes through the same helper as the other single-field edits, so it also depends
        // on the current user being set.
        modifyPersionalInformation("region", newRegion, callBack);
    }
}
