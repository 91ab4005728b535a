/*
 * Fetches the prize-exchange list off the main thread. onPreExecute shows a progress dialog that
 * the user cannot cancel. doInBackground posts the stored token to the URL passed as the first
 * execute argument and parses the reply with EventPrizeExchangeParseJson. onPostExecute closes the
 * dialog and passes any non-null list to the callback.
 */
package com.melteno.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melteno.bean.GetPrizeExchangeBean;
import com.melteno.utils.HttpUtils;
import com.torrario.R;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求活动礼品兑换数据
 */
public class EventPrizeExchangeTask extends AsyncTask<String, Void, List<GetPrizeExchangeBean>> {
    private Context context;
    private CallBack callBack;
    private ProgressDialog pd;

    public EventPrizeExchangeTask(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(context);
        pd.setTitle("温馨提示");
        pd.setIcon(R.drawable.loading);
        pd.setMessage("正在加载，请稍后");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected List<GetPrizeExchangeBean> doInBackground(String... params) {
        String token = new EnvShare(context).getToken();
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        // params[0] is the endpoint URL, so execute must receive at least one argument.
        String jsString = HttpUtils.submitPostData(params[0], param, "utf-8");
        List<GetPrizeExchangeBean> data = EventPrizeExchangeParseJson.parseJson(jsString);
        return data;
    }

    @Override
    protected void onPostExecute(List<GetPrizeExchangeBean> data) {
        super.onPostExecute(data);
        pd.dismiss();
        // A null result, from null input or a parse error, is dropped without notice, while an
        // empty list still reaches the callback.
        if (data != null) {
            callBack.sendData(data);
        }
    }

    public interface CallBack {
        public void sendData(List<GetPrizeExchangeBean> data);
    }
}
