/*
 * Resets a password by posting the account name, the new password and a verification code. No
 * token is sent, so the class needs no Context.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdModelImpl implements IForgetPwdModel {

    @Override
    public void updatePwd(String account, String pwd, String verifyCode, OkHttpManager.DataCallBack callBack) {
        Map<String,String> updatePwdMap=new HashMap<>();
        updatePwdMap.put("name", account);
        updatePwdMap.put("password", pwd);
        updatePwdMap.put("code", verifyCode);
        OkHttpManager.postAsync("https://www.sample-host.example/app/member/updatepassword.php", updatePwdMap, callBack);
    }
}
