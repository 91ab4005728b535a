/*
 * Loads the message list and looks up an event's state through IMessageModel, turning JSON replies
 * into Message objects or view callbacks. getMessageList fills a caller-owned list in place and
 * calls no view, so the caller has to read the list afterwards. getEventState reports through
 * IMessageView and passes the caller's event id and title back along with the state. Both use the
 * inherited context, set in the constructor, for the model and for the token-expiry broadcast.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.entity.Message;
import com.torrario.mvp.model.IMessageModel;
import com.torrario.mvp.model.MessageModelImpl;
import com.torrario.mvp.view.IMessageView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class MessagePresenter extends BasePresenter {
    private IMessageModel iMessageModel;

    public MessagePresenter(Context context) {
        super(context);
        iMessageModel = new MessageModelImpl(context);
    }

    /**
     * Requests with the arguments "page" and an empty string. The list is cleared and rebuilt only
     * when result_code is "0", so any other code or a failed request leaves its earlier content in
     * place.
     */
    public void getMessageList(final List<Message> msgList) {

        iMessageModel.getMessageInfo("page", "", new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getMessageInfoResult:" + result);
                try {
                    JSONObject getMessageInfoObject = new JSONObject(result);
                    String resultCode = getMessageInfoObject.getString("result_code");
                    if (resultCode.equals("0")) {
                        JSONArray msgArray = getMessageInfoObject.getJSONArray("message_list");
                        // Clearing happens only after message_list is found. A parse error partway
                        // through the loop leaves the list partly filled with nothing reported,
                        // because the catch only prints the trace.
                        msgList.clear();
                        for (int i = 0; i < msgArray.length(); i++) {
                            JSONObject msgObject = msgArray.getJSONObject(i);
                            String msgId = msgObject.getString("msg_id");
                            // Fields come from two levels: msg_id and state from the entry itself,
                            // and id, img_url, title, content and time from its nested data
                            // object. That id becomes the content id, separate from msg_id.
                            JSONObject dataObject = msgObject.getJSONObject("data");
                            String id = dataObject.getString("id");
                            String imgUrl = dataObject.getString("img_url");
                            String title = dataObject.getString("title");
                            String content = dataObject.getString("content");
                            String time = dataObject.getString("time");
                            String state = msgObject.getString("state");
                            Message msg = new Message();
                            msg.setMsgId(msgId);
                            msg.setTitle(title);
                            msg.setContentId(id);
                            msg.setImgUrl(imgUrl);
                            msg.setContent(content);
                            msg.setTime(time);
                            msg.setState(state);
                            msgList.add(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }
        });

    }

    /**
     * eventId and eventTitle are not read from the reply. They are handed back unchanged with the
     * server's state, so the view knows which event the state belongs to.
     */
    public void getEventState(final String eventId, final String eventTitle, final IMessageView iMessageView) {

        iMessageModel.getEventState(eventId, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getEventStateResult:" + result);
                try {
                    JSONObject getEventStateObject = new JSONObject(result);
                    if (getEventStateObject.getString("result_code").equals("0")) {
                        String state = getEventStateObject.getString("state");
                        iMessageView.onGetEventStateSucceed(eventId, eventTitle, state);
                    } else {
                        String msg = getEventStateObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iMessageView.onGetEventStateFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iMessageView.onGetEventStateFail(dataPaseFailStr);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // Transport failure passes the model's failStr to the same fail callback used for
                // server rejections and parse errors.
                iMessageView.onGetEventStateFail(failStr);
            }
        });
    }
}
