/*
 * Registers the device's push alias and tags with the JPush SDK through one instance shared by the
 * whole process. setAlias checks its input and posts one message to an internal Handler for each
 * non-null argument. handleMessage turns each message into a JPushInterface.setAliasAndTags call
 * that carries either the alias or the tag set, never both. Every call reports to one
 * TagAliasCallback. On code 6002 it posts the same alias, or the comma-joined tags, back to the
 * Handler after 60 seconds, so a retry goes through the same path each time that code repeats.
 */
package com.torrario.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torrario.utils.JPushUtil;
import com.torrario.utils.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushManager {
    private final String TAG = JPushManager.class.getSimpleName();
    private Context context;

    /*设置极光别名*/
    private static final int MSG_SET_ALIAS = 1001;
    /*设置极光tag*/
    private static final int MSG_SET_TAG = 1002;

    /**
     * Created on the first getInstance call. The Context passed in that call is used for every
     * later SDK call, and the Context passed in any later call is ignored.
     */
    private static JPushManager singleton;

    /**
     * Field initialisers run here, so mHandler binds to the Looper of the thread that first calls
     * getInstance. That thread must have a Looper, or the Handler constructor throws.
     */
    private JPushManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized JPushManager getInstance(Context context) {
        if (singleton == null) singleton = new JPushManager(context);
        return singleton;
    }

    /**
     * 调用极光接口，设置别名跟标签
     */
    public void setAlias(String alias, String tags) {

        // An empty alias stops the whole call, so any tags passed with it are not sent either. A
        // null alias skips only the alias step.
        if (alias != null && TextUtils.isEmpty(alias)) {
            return;
        }
        // An alias that JPushUtil rejects also drops the tags from the same call.
        if (alias != null && !JPushUtil.isValidTagAndAlias(alias)) {
            return;
        }

        if (alias != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }

        if (tags != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAG, tags));
        }
    }

    /*向极光提交别名和标签*/
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The alias and the tags go out in separate SDK calls, and each call passes null for
            // the other part.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler." + "alias:" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(context.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAG:
                    Set<String> tagSet = new HashSet<String>();
                    String tags = (String) msg.obj;
                    LogUtil.e("tags:" + tags);
                    // An empty tag string gives an empty set rather than a set holding one empty
                    // tag. The string "a,b" becomes {"a","b"}, repeated tags collapse in the
                    // HashSet, and spaces around commas are kept in the tags.
                    if (!TextUtils.isEmpty(tags)) {
                        String[] tagStrArray = tags.split(",");
                        Collections.addAll(tagSet, tagStrArray);
                    }
                    Log.d(TAG, "Set alias in handler." + "alias:" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(context.getApplicationContext(), null, tagSet, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.e(logs);
                    break;
                // Code 6002 is the only code that triggers a retry. The alias and tags the SDK
                // hands back are re-sent separately after 60 000 ms.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (alias != null) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    if (tags != null) {
                        // The tags are joined with commas so the MSG_SET_TAG branch can split them
                        // again. A tag that itself contains a comma would come back split into
                        // two.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAG, TextUtils.join(",", tags)), 1000 * 60);
                    }
                    break;

                // Any other non-zero code is only logged and never retried.
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };
}
