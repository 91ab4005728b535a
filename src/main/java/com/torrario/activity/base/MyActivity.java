/*
 * Base Activity that hides the title bar, adds itself to MyApplication's activity list and listens
 * for two in-app broadcast actions while it is alive. When either action arrives, it asks
 * ListenerService to disconnect the BLE device whose address EnvShare holds, then reopens the
 * received intent as OffLineNoticeDialog. For an expired token it also adds a message. It also
 * owns the waiting dialog shared by showWaitingDialog, closeWaitingDialog and requestFail. The
 * receiver is registered in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired.
 */
package com.torrario.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.torrario.R;
import com.torrario.activity.OffLineNoticeDialog;
import com.torrario.dialog.CustomProgressDialog;
import com.torrario.global.MyApplication;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.LogUtil;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;

public class MyActivity extends Activity {
    private void regisgerReceiver() {

        // The filter lists both actions, and onReceive compares against the same literals, so a
        // new action has to be added in both places.
        IntentFilter filter = new IntentFilter(
                "com.torrario.ACTION_LOGIN_ANOTHER_PHONE");
        filter.addAction("com.torrario.ACTION_TOKEN_ORVERDUE");
        // From Android 13 an export flag can be given; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering these actions. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, filter);
        }

    }

    /**
     * Holds the dialog from the most recent showWaitingDialog call; closeWaitingDialog clears it
     * after dismissing.
     */
    protected CustomProgressDialog waitingDialog;

    protected BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.torrario.ACTION_LOGIN_ANOTHER_PHONE")) {
                LogUtil.e("收到广播");
                disConncetBLE();
                // The incoming intent is reused, so its extras reach OffLineNoticeDialog along
                // with it; only the token-expiry branch adds "msg".
                intent.setClass(context, OffLineNoticeDialog.class);

                startActivity(intent);
            }else if (action.equals("com.torrario.ACTION_TOKEN_ORVERDUE")) {
                disConncetBLE();
                intent.setClass(context, OffLineNoticeDialog.class);
                intent.putExtra("msg", "登录失效，请重新登录！");
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removed again in onDestroy, so the list holds only activities that have not yet been
        // destroyed.
        MyApplication.addActivity(this);
        regisgerReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        unregisterReceiver(myReceiver);
    }
    /**
     * 显示等待对话框
     */
    protected void showWaitingDialog(String str) {
        waitingDialog = new CustomProgressDialog(this, R.layout.custom_progress_dialog, str);
        waitingDialog.show();
    }

    /**
     * 关闭等待对话框
     */
    protected void closeWaitingDialog() {
        // A dialog that exists but is no longer showing is neither dismissed nor cleared.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * 请求错误时的提示
     */
    protected void requestFail(String failStr) {
        closeWaitingDialog();
        // Exactly one failure text is swallowed after closing the dialog; every other text is
        // shown as a toast.
        if (!failStr.equals("验证未通过")) {
            DialogUtils.showToast(this, failStr);
        }
    }

    private void disConncetBLE() {

        // Reads the last connected MAC and sends it with the manual-disconnect action, so the
        // service knows which device to drop.
        EnvShare envShare = new EnvShare(this);
        String mac = envShare.getBleConnectedAddr();
        Intent intent = new Intent(this, ListenerService.class);
        intent.setAction("com.jaldano.action.MANUAL_DISCONNECT_BLE");
        intent.putExtra("mac", mac);
        startService(intent);
    }
}
