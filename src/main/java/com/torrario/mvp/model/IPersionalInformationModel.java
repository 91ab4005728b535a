package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

import java.io.IOException;

/**
 * Defines the interface of the model layer of PersionalInformationFragment.
 */
public interface IPersionalInformationModel {
    /**
     * Modify the NickName.
     * @param newNickName The new NickName that is going to take.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     *                 error occurs.
     */
    void modifyNickName(String newNickName, OkHttpManager.DataCallBack callback);

    /**
     * Modify the realName
     * @param newRealName The new real name that is going to take
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyRealName(String newRealName, OkHttpManager.DataCallBack callBack);
    /**
     * Modify the signature
     * @param newSignature The new Signature that is going to take.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifySignature(String newSignature, OkHttpManager.DataCallBack callBack);
    /**
     * modify the mobileNumber or email
     * @param newMobileOrEmail the mobileNumber or email that user wants to bind.
     * @param verifyCode the verify code to confirm account binding
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyMobileOrEmail(String newMobileOrEmail, String verifyCode, OkHttpManager.DataCallBack callBack);
    /**
     * modify the age
     * @param newAge the age that user wants to change
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyAge(String newAge, OkHttpManager.DataCallBack callBack);
    /**
     * modify the sex
     * @param newSex the sex that user wants to change
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifySex(String newSex, OkHttpManager.DataCallBack callBack);
    /**
     * modify the height
     * @param newHeight the height that user wants to change
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyHeight(String newHeight, OkHttpManager.DataCallBack callBack);
    /**
     * modify the weight
     * @param newWeight the weight that user wants to change
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyWeight(String newWeight, OkHttpManager.DataCallBack callBack);
    /**
     * modify the region
     * @param newRegion the region that users want to change
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void modifyRegion(String newRegion, OkHttpManager.DataCallBack callBack);
    /**
     * get the user's persional information
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getPersionalInformation(OkHttpManager.DataCallBack callBack);
    /**
     * upload image
     * @param imgPath the img that user want to upload
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void uploadImg(String imgPath, OkHttpManager.DataCallBack callBack) throws IOException;
    /**
     * the user set his birthday
     * @param birthday the user's birthday
     * @param region the user's region
     * @param height the user's height
     * @param weight the user's weight
     * @param callBack  The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void setBirthdayRegionHeightWeight(String birthday, String region, String height, String weight, OkHttpManager.DataCallBack callBack);
}
