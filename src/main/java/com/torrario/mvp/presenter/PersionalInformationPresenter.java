/*
 * Connects the personal-profile screens to the profile model. Each public method makes one model
 * call and passes it an OkHttpManager.DataCallBack, which parses the JSON reply and reports to the
 * view given as an argument. A reply counts as success only when result_code is "0". In that case
 * most methods write the change into the User held by MyApplication, store it back, call
 * notifyWatcher and then call the view's succeed method. Any other code sends msg to the view, and
 * broadcasts com.torrario.ACTION_TOKEN_ORVERDUE first when msg matches one fixed string;
 * unparsable replies report the inherited dataPaseFailStr, and transport errors report failStr.
 */
package com.torrario.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torrario.activity.MainActivity;
import com.torrario.activity.ModifyMobileActivity;
import com.torrario.activity.base.ModifyMobileOrEmailBaseActivity;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.IPersionalInformationModel;
import com.torrario.mvp.model.PersionalInformationModelImpl;
import com.torrario.mvp.view.IGetUserInfoView;
import com.torrario.mvp.view.IModifyMobileOrEmailView;
import com.torrario.mvp.view.IPersionalInformationView;
import com.torrario.mvp.view.ISetBirthdayRegionHeightWeightView;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionalInformationPresenter extends BasePresenter {

    private final String TAG = PersionalInformationPresenter.class.getSimpleName();
    /**
     * Built once from the constructor's context; every request in this class goes through this
     * model.
     */
    private IPersionalInformationModel iPersionalInformationModel;

    public PersionalInformationPresenter(Context context) {
        super(context);
        iPersionalInformationModel = new PersionalInformationModelImpl(context);
    }

    /**
     * Fetches the full profile and overwrites the cached User field by field. The activity
     * argument only decides whether the bound bracelet is also read and saved.
     */
    public void getPersionalInformation(final IGetUserInfoView iGetUserInfoView, final Activity activity) {

        iPersionalInformationModel.getPersionalInformation(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getPersionalInformationResult:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);

                    String result_code = resultJSONObject.getString("result_code");
                    // Any code other than the string "0", such as "1", goes to the else branch. A
                    // reply without result_code throws JSONException and ends in the catch.
                    if (result_code.equals("0")) {
                        JSONObject userInfoJSONObject = resultJSONObject.getJSONObject("user_info");

                        // getString throws JSONException when a key is absent, so all twelve keys
                        // read here (uid and praise included) must be present. If one is missing,
                        // the cached user is left as it was and the fail callback runs.
                        String headUrl = userInfoJSONObject.getString("head_url");
                        String nickName = userInfoJSONObject.getString("nickname");
                        String realName = userInfoJSONObject.getString("real_name");
                        String signature = userInfoJSONObject.getString("signature");
                        String mb = userInfoJSONObject.getString("mb");
                        String email = userInfoJSONObject.getString("email");
                        String birthday = userInfoJSONObject.getString("birthday");
                        String sex = userInfoJSONObject.getString("sex");
                        String height = userInfoJSONObject.getString("height");
                        String weight = userInfoJSONObject.getString("weight");

                        String uid = userInfoJSONObject.getString("uid");
                        String praiseNum = userInfoJSONObject.getString("praise");

                        // Mutates the shared User instance in place. Note that the birthday value
                        // is stored through setAge.
                        User user = MyApplication.get().getCurrentUser();
                        user.setUserId(uid);
                        user.setUserHead(headUrl);
                        user.setNickName(nickName);
                        user.setRealName(realName);
                        user.setSignature(signature);

                        user.setMobile(mb);
                        user.setEmail(email);

                        user.setAge(birthday);
                        user.setSex(sex);

                        // Height and weight are parsed only when non-empty, so an empty string
                        // keeps the earlier cached value; for example "175" becomes 175.
                        if (height != null && !TextUtils.isEmpty(height)) {
                            user.setHeight(Integer.valueOf(height));
                        }

                        if (weight != null && !TextUtils.isEmpty(weight)) {
                            user.setWeight(Integer.valueOf(weight));
                        }

                        // Stays empty when the reply has no tag key, so the view always gets a
                        // non-null tag string.
                        String tags = "";

                        // The user is stored back before the Equipment block runs. If that block
                        // throws, the new fields are already cached, but notifyWatcher and the
                        // succeed callback are skipped and the view gets the parse failure
                        // instead.
                        MyApplication.get().setCurrentUser(user);

                        // The Equipment object is required only when the caller is MainActivity.
                        // There, its Mac and BraceletName are saved through EnvShare as the
                        // connected BLE address and name; other activities never read this object.
                        if (activity instanceof MainActivity) {
                            JSONObject equipmentObject = userInfoJSONObject.getJSONObject("Equipment");

                            String mac = equipmentObject.getString("Mac");
                            String braceletName = equipmentObject.getString("BraceletName");

                            EnvShare envShare = new EnvShare(activity);
                            envShare.setBleConnectedAddr(mac);
                            envShare.setBleConnectedName(braceletName);
                        }

                        if (userInfoJSONObject.has("tag")) {
                            tags = userInfoJSONObject.getString("tag");
                        }

                        // Watchers are notified only after every field is in place, including the
                        // bracelet data when it was read.
                        user.notifyWatcher();

                        // praise and tag are not kept on User, so this callback is the only way
                        // they reach the view.
                        iGetUserInfoView.onGetPersionalInformationSucceed(praiseNum, tags);
                    } else {
                        // A failure reply must still carry msg; without it the JSONException path
                        // reports dataPaseFailStr instead.
                        String msg = resultJSONObject.getString("msg");

                        // Only this exact msg text triggers the broadcast. The view is told about
                        // the failure in both cases, after the broadcast has been sent.
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            // Sent through the inherited context so that a receiver registered for
                            // this action can react; no cached state is cleared here.
                            context.sendBroadcast(intent);
                        }

                        iGetUserInfoView.onGetPersionalInformationFail(msg);
                    }

                } catch (JSONException e) {
                    // Covers a body that is not JSON as well as a missing required key, so the
                    // view cannot tell these two apart.
                    iGetUserInfoView.onGetPersionalInformationFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // Transport failures pass OkHttpManager's failStr through unchanged and leave the
                // cached user untouched.
                iGetUserInfoView.onGetPersionalInformationFail(failStr);
            }
        });
    }

    /**
     * Sends the image file at path to the model. Callers must handle the declared IOException,
     * while request failures still arrive through requestFailure.
     */
    public void uploadHeadImg(String path, final IPersionalInformationView iPersionalInformationView) throws IOException {
        Log.d(TAG, "path:" + path);

        iPersionalInformationModel.uploadImg(path, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "result:" + result);
                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");
                    if (result_code.equals("0")) {
                        // On success the server returns the new head image URL under the affects
                        // key, and that value replaces the cached head URL.
                        String imgUrl = resultJSONObject.getString("affects");

                        User user = MyApplication.get().getCurrentUser();
                        user.setUserHead(imgUrl);
                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        // The view gets the server's URL, not the local path it uploaded.
                        iPersionalInformationView.onUploadImgSucceed(imgUrl);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onUploadImgFail(msg);
                    }

                } catch (JSONException e) {
                    iPersionalInformationView.onUploadImgFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onUploadImgFail(failStr);
            }
        });
    }

    /**
     * The cached nickname is set from the caller's argument, not from the reply. So a success
     * reply only needs result_code, and a failure reply only needs msg as well.
     */
    public void modifyNickName(final String newNickName, final IPersionalInformationView iPersionalInformationView) {

        iPersionalInformationModel.modifyNickName(newNickName, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);
                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");
                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // Written only after the server accepts the change, so a rejected or
                        // failed request leaves the cached name as it was.
                        user.setNickName(newNickName);

                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifyNickNameSucceed(newNickName);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifyNickNameFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifyNickNameFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifyNickNameFail(failStr);
            }
        });
    }

    /**
     * Same flow as modifyNickName, applied to the real name.
     */
    public void modifyRealName(final String newRealName, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifyRealName(newRealName, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // Written only on result_code "0", using the argument value rather than
                        // anything in the reply.
                        user.setRealName(newRealName);

                        MyApplication.get().setCurrentUser(user);
                        user.notifyWatcher();

                        iPersionalInformationView.onModifyRealNameSucceed(newRealName);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifyRealNameFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifyRealNameFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifyRealNameFail(failStr);
            }
        });
    }

    /**
     * One method serves both the mobile and the email change screens. newBindMobile carries
     * whichever value is being bound, and the view's concrete class picks which User field
     * receives it.
     */
    public void modifyMobileOrEmail(final String newBindMobile, final String verifyCode, final IModifyMobileOrEmailView iModifyMobileOrEmailView) {
        iPersionalInformationModel.modifyMobileOrEmail(newBindMobile, verifyCode, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                LogUtil.e("modifyMobileOrEmailResult:" + result);
                LogUtil.e("newBindMobile:" + newBindMobile);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");
                    if (result_code.equals("0")) {
                        // A success reply must include a token. It replaces the stored token
                        // before the user is updated, and a missing token sends the flow to the
                        // parse-failure path.
                        String tokenStr = resultJSONObject.getString("token");

                        // The view is cast to ModifyMobileOrEmailBaseActivity so it can serve as
                        // EnvShare's context. The view passed in must therefore be such an
                        // activity, or this line throws ClassCastException.
                        EnvShare envShare = new EnvShare((ModifyMobileOrEmailBaseActivity)iModifyMobileOrEmailView);
                        envShare.setToken(tokenStr);

                        User user = MyApplication.get().getCurrentUser();
                        // A ModifyMobileActivity view updates the mobile; any other view updates
                        // the email with the same value.
                        if (iModifyMobileOrEmailView instanceof ModifyMobileActivity) {
                            user.setMobile(newBindMobile);
                        } else {
                            user.setEmail(newBindMobile);
                        }
                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        // The succeed callback receives the submitted value, which the server
                        // accepted.
                        iModifyMobileOrEmailView.onModifyMobileOrEmailSucceed(newBindMobile);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iModifyMobileOrEmailView.onModifyMobileOrEmailFail(msg);
                    }
                } catch (JSONException e) {
                    iModifyMobileOrEmailView.onModifyMobileOrEmailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iModifyMobileOrEmailView.onModifyMobileOrEmailFail(failStr);
            }
        });
    }

    /**
     * Same pattern as modifyNickName, applied to the signature text.
     */
    public void modifySignature(final String newSignature, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifySignature(newSignature, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // The argument is cached as given; the reply contributes only result_code.
                        user.setSignature(newSignature);

                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifySignatureSucceed(newSignature);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifySignatureFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifySignatureFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifySignatureFail(failStr);
            }
        });
    }

    /**
     * Stores the new value through setAge as given, without parsing. This is the same field the
     * profile fetch fills from birthday.
     */
    public void modifyAge(final String newAge, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifyAge(newAge, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // Updated only after the server returns result_code "0".
                        user.setAge(newAge);

                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifyAgeSucceed(newAge);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifyAgeFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifyAgeFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifyAgeFail(failStr);
            }
        });
    }

    /**
     * Same pattern as the other modify methods, applied to sex, which is cached as the raw string.
     */
    public void modifySex(final String newSex, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifySex(newSex, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();

                        // Logs the old value before it is overwritten, which allows before and
                        // after to be compared in the log.
                        LogUtil.e("user.getSex():" + user.getSex());

                        user.setSex(newSex);
                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifySexSucceed(newSex);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifySexFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifySexFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifySexFail(failStr);
            }
        });
    }

    /**
     * The string is converted with Integer.valueOf only after the server accepts it, so "180" is
     * cached as 180. The view still receives the original string.
     */
    public void modifyHeight(final String newHeight, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifyHeight(newHeight, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // Unlike the profile fetch, there is no empty check before this
                        // conversion.
                        user.setHeight(Integer.valueOf(newHeight));

                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifyHeightSucceed(newHeight);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifyHeightFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifyHeightFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifyHeightFail(failStr);
            }
        });
    }

    /**
     * Sends four values in one request and only reports the outcome. The cached User and its
     * watchers are not touched here, so they change only when the profile is fetched again.
     */
    public void setBirthdayRegionHeightWeight(String birthday, String region, String height, String weight, final ISetBirthdayRegionHeightWeightView iSetBirthdayRegionHeightWeightView) {
        iPersionalInformationModel.setBirthdayRegionHeightWeight(birthday, region, height, weight, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("setBirthdayHeightWeightResult:" + result);

                try {
                    JSONObject setBirthdayRegionHeightWeightJSONObject = new JSONObject(result);
                    String result_code = setBirthdayRegionHeightWeightJSONObject.getString("result_code");
                    if (result_code.equals("0")) {
                        // The succeed callback carries no data; the caller already holds the
                        // values it sent.
                        iSetBirthdayRegionHeightWeightView.onSetBirthdayRegionHeightWeightSucceed();
                    } else {
                        // Failure handling matches the other methods: msg goes to the view, with
                        // the token broadcast first for the one fixed msg text.
                        String msg = setBirthdayRegionHeightWeightJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iSetBirthdayRegionHeightWeightView.onSetBirthdayRegionHeightWeightFail(msg);
                    }

                } catch (JSONException e) {
                    iSetBirthdayRegionHeightWeightView.onSetBirthdayRegionHeightWeightFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iSetBirthdayRegionHeightWeightView.onSetBirthdayRegionHeightWeightFail(failStr);
            }
        });
    }

    /**
     * Mirrors modifyHeight: after the server accepts, "70" is cached as the integer 70, and the
     * view receives the original string.
     */
    public void modifyWeight(final String newWeight, final IPersionalInformationView iPersionalInformationView) {
        iPersionalInformationModel.modifyWeight(newWeight, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "Result:" + result);

                try {
                    JSONObject resultJSONObject = new JSONObject(result);
                    String result_code = resultJSONObject.getString("result_code");

                    if (result_code.equals("0")) {
                        User user = MyApplication.get().getCurrentUser();
                        // Converted only after result_code "0", with no empty check.
                        user.setWeight(Integer.valueOf(newWeight));

                        MyApplication.get().setCurrentUser(user);

                        user.notifyWatcher();

                        iPersionalInformationView.onModifyWeightSucceed(newWeight);
                    } else {
                        String msg = resultJSONObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iPersionalInformationView.onModifyWeightFail(msg);
                    }
                } catch (JSONException e) {
                    iPersionalInformationView.onModifyWeightFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iPersionalInformationView.onModifyWeightFail(failStr);
            }
        });
    }
}
