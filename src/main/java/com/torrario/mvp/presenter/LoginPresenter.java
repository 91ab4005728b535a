/*
 * Handles account login, guest login and the unit-registration link request, reporting each
 * outcome to the ILoginView given at construction. Each method hands a DataCallBack to
 * ILoginModel. When result_code is "0", the reply fields are saved and the matching success
 * callback fires; otherwise the msg, a parse failure string or a transport failure string goes to
 * the fail callback. A successful login writes the token and uid to EnvShare and, through
 * UserDao.updateOrInsert, to a User record. This saving finishes before the view is notified, so
 * the view can read the stored session at once.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrario.mvp.model.ILoginModel;
import com.torrario.mvp.model.LoginModelImpl;
import com.torrario.mvp.view.ILoginView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class LoginPresenter extends BasePresenter {
    private final String TAG = LoginPresenter.class.getSimpleName();
    private ILoginModel iLoginModel;
    /**
     * The single view for all three flows; every callback in this class reports to it.
     */
    private ILoginView iLoginView;

    public LoginPresenter(Context context, ILoginView iLoginView) {
        super(context);
        this.iLoginView = iLoginView;
        iLoginModel = new LoginModelImpl();
    }


    /**
     * Uses the context parameter, not the inherited field, for preferences, the database and the
     * broadcast. account, pwd and localVersion are final so the callback can store them once the
     * reply arrives.
     */
    public void login(final Context context, String imei, final String account, final String pwd, final String localVersion) {
        LogUtil.e("account:" + account);
        iLoginModel.login(imei, account, pwd, localVersion, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("loginResult received");
                try {
                    JSONObject loginObject = new JSONObject(result);
                    if (loginObject.getString("result_code").equals("0")) {
                        // token and uid are both read before anything is saved, so a reply missing
                        // either one throws and nothing is persisted.
                        String tokenStr = loginObject.getString("token");
                        Log.e("info", "后台返回的tokenStr--------------------------");
                        String uid = loginObject.getString("uid");
                        // EnvShare receives the session token, uid, the entered credentials and
                        // the client version passed in by the caller.
                        EnvShare envShare = new EnvShare(context);
                        envShare.setToken(tokenStr);
                        LogUtil.e("envShare.getToken() set:" + (envShare.getToken() != null));
                        envShare.setUid(uid);
                        envShare.setAccount(account);
                        envShare.setPwd(pwd);
                        envShare.setVersion(localVersion);

                        // Mirrors the same session into the user table through UserDao, keyed by
                        // the uid from the reply.
                        User user = new User();
                        user.setUserId(uid);
                        user.setUserName(account);
                        user.setUserPwd(pwd);
                        user.setToken(tokenStr);

                        UserDao userDao = new UserDao(context);
                        userDao.updateOrInsert(user);

                        iLoginView.onLoginSucceed();
                    } else {
                        String msg = loginObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iLoginView.onLoginFail(msg);
                    }
                } catch (JSONException e) {
                    // Login uses its own fixed parse-failure message here, not the shared
                    // dataPaseFailStr used by the other flows.
                    String text = "数据解析错误，登录失败";
                    iLoginView.onLoginFail(text);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                LogUtil.e("e.getMessage()" + e.getMessage());
                LogUtil.e(e.getMessage());
                iLoginView.onLoginFail(failStr);
            }
        });

    }


    /**
     * Asks the server for a unit-registration url. Nothing is persisted; on success the url goes
     * straight to onUnitRegisterSucceed.
     */
    public void unitRegister() {
        iLoginModel.unitRegister(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("unitRegisterResult:" + result);
                try {
                    JSONObject unitRegisterObject = new JSONObject(result);
                    if (unitRegisterObject.getString("result_code").equals("0")) {
                        String url = unitRegisterObject.getString("url");
                        iLoginView.onUnitRegisterSucceed(url);
                    } else {
                        String msg = unitRegisterObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iLoginView.onUnitRegisterFail(msg);
                    }
                } catch (JSONException e) {
                    iLoginView.onUnitRegisterFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                LogUtil.e("e.getMessage()" + e.getMessage());
                iLoginView.onUnitRegisterFail(failStr);
            }
        });
    }

    /**
     * Guest login by device id. The returned uid is saved as the visitor id rather than as uid,
     * and the User record carries no name or password.
     */
    public void visitorLogin(String imei) {
        iLoginModel.visitorLogin(imei, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("visitorLoginResult:" + result);
                try {
                    JSONObject visitorLoginObject = new JSONObject(result);
                    if (visitorLoginObject.getString("result_code").equals("0")) {
                        String tokenStr = visitorLoginObject.getString("token");
                        String uid = visitorLoginObject.getString("uid");
                        EnvShare envShare = new EnvShare(context);
                        new TorrarioShare(context);
                        envShare.setToken(tokenStr);
                        LogUtil.e("envShare.getToken() set:" + (envShare.getToken() != null));
                        envShare.setVisitorId(uid);

                        User user = new User();
                        user.setUserId(uid);
                        user.setToken(tokenStr);

                        UserDao userDao = new UserDao(context);
                        userDao.updateOrInsert(user);

                        iLoginView.onVisitorSucceed();
                    } else {
                        String msg = visitorLoginObject.getString("msg");
                        iLoginView.onVisitorFail(msg);
                    }
                } catch (JSONException e) {
                    iLoginView.onVisitorFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                LogUtil.e("e.getMessage()" + e.getMessage());
                iLoginView.onVisitorFail(failStr);
            }
        });
    }

}
