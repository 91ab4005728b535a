/*
 * Turns the prize-exchange JSON reply into GetPrizeExchangeBean objects, one per entry of
 * gifts_list, each built from fifteen string fields. There are three outcomes: null input or any
 * parse error gives null, a result_code other than "0" gives an empty list, and success gives the
 * filled list.
 */
package com.melteno.net;

import com.melteno.bean.GetPrizeExchangeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析活动奖品的兑换记录
 */
public class EventPrizeExchangeParseJson {

    public static List<GetPrizeExchangeBean> parseJson(String jsonstr){
        List<GetPrizeExchangeBean> data = null;
        if(jsonstr != null){
            try {
                // Created before parsing, so a non-zero result_code returns an empty list rather
                // than null.
                data = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(jsonstr);
                String result_code = jsonObject.getString("result_code");
                if(result_code.equals("0")){
                    JSONArray gifts_list = jsonObject.getJSONArray("gifts_list");
                    for(int i = 0; i < gifts_list.length(); i++){
                        // getString throws if any of the fifteen keys is missing, and that
                        // discards the whole list rather than just this entry.
                        JSONObject jsonItem = gifts_list.getJSONObject(i);
                        String activity_name = jsonItem.getString("activity_name");
                        String mail_state = jsonItem.getString("mail_state");
                        String mb = jsonItem.getString("mb");
                        String name = jsonItem.getString("name");
                        String address = jsonItem.getString("address");
                        String company_name = jsonItem.getString("company_name");
                        String integral_nums = jsonItem.getString("integral_nums");
                        String receive_time = jsonItem.getString("receive_time");
                        String receive_state = jsonItem.getString("receive_state");
                        String gifts_sort = jsonItem.getString("gifts_sort");
                        String activity_id = jsonItem.getString("activity_id");
                        String id = jsonItem.getString("id");
                        String gifts_name = jsonItem.getString("gifts_name");
                        String gifts_poster = jsonItem.getString("gifts_poster");
                        String end_date = jsonItem.getString("end_date");
                        // All fifteen arguments are strings, so the order must match the
                        // constructor's parameters; a swap would still compile.
                        GetPrizeExchangeBean prizeExchangeBean = new GetPrizeExchangeBean(activity_name, mail_state, mb,
                                name, address, company_name, integral_nums, receive_time, receive_state, gifts_sort,
                                activity_id, id, gifts_name, gifts_poster, end_date);
                        data.add(prizeExchangeBean);
                    }
                }else {
                    return data;
                }

            }catch (Exception e){
                e.printStackTrace();
                // Set back to null so callers see the failure even if some entries were already
                // added.
                data = null;
            }
        }
        return  data;
    }
}
