/*
 * Shows a list of authorised places fetched from the server, plus a line with the device's current
 * street address from the AMap location client. onCreate wires views and listeners, then initDate
 * starts location and posts one asynchronous request. The success callback turns each array item
 * into a WarrantyAddressBean and binds the whole list to a WarrantyAdapter. Tapping a row opens
 * WarrantyDetailsActivity with that row's id, the refresh icon restarts location, and onDestroy
 * stops and releases whichever location client is live.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melteno.skill.adapter.WarrantyAdapter;
import com.melteno.skill.bean.WarrantyAddressBean;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyActivity extends Activity implements View.OnClickListener{

    private ImageButton leftIb;
    private TextView middleTv;
    private TextView locationTv;
    private ImageView refreshIv;
    private ListView mListView;
    private WarrantyAdapter mAdapter;
    /**
     * Created in initDate before the request is posted, and the same list backs the adapter and
     * the row click handler, so a clicked row's position indexes it directly.
     */
    private List<WarrantyAddressBean> mListData;
    /**
     * Overwritten on every loop iteration while parsing, so once loading finishes it holds the id
     * of the last item in the response.
     */
    private String warrantyId;
    /**
     * At most one client is live: getLocation stops and destroys the previous one before creating
     * another, and onDestroy releases the last.
     */
    private AMapLocationClient mLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_warranty);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stopping before onDestroy ends the continuous updates, and clearing the field keeps
        // later code from touching a destroyed client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    private void init() {
        findView();
        setListener();
        initDate();
    }

    private void findView() {
        leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
        middleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        locationTv = (TextView) findViewById(R.id.activity_warranty_location_tv);
        refreshIv = (ImageView) findViewById(R.id.activity_warranty_location_refresh);
        mListView = (ListView) findViewById(R.id.activity_warranty_lv);
    }

    private void setListener() {
        leftIb.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
    }

    private void initDate() {
        middleTv.setText("全国本事健康授权点");
        mListData = new ArrayList<>();
        // Location starts before the request is posted, so the address line and the list fill in
        // independently and neither waits on the other.
        getLocation();
        Map<String, String> getWarrantyMap = new HashMap<String, String>();
        // The stored token goes with every request, and action all_page asks the endpoint for the
        // full list; the details screen calls the same endpoint with detail_page.
        getWarrantyMap.put("token", new EnvShare(WarrantyActivity.this).getToken());
        getWarrantyMap.put("action", "all_page");
        OkHttpManager.getInstance().postAsync("https://www.sportsapp.example/app/member/getPlace.php", getWarrantyMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String resultCode = resultObject.getString("result_code");
                    // Example: a result_code of "0" parses to 0 and the list is built, while "1"
                    // shows the failure toast and leaves the list empty.
                    if (Integer.parseInt(resultCode) == 0) {
                        JSONArray pageArray = resultObject.getJSONArray("all_page");
                        // Each array element becomes one bean in response order, so three items
                        // give rows at positions 0, 1 and 2. If any item lacks one of the six
                        // keys, getString throws and the catch below runs. The adapter is then
                        // never set, so no rows appear, not even for items already added.
                        for (int i = 0; i < pageArray.length(); i++) {
                            JSONObject itemObject = (JSONObject) pageArray.get(i);
                            warrantyId = itemObject.getString("p_id");
                            String title = itemObject.getString("title");
                            String people = itemObject.getString("people");
                            String phone = itemObject.getString("phone");
                            String pAddress = itemObject.getString("p_address");
                            String pactice = itemObject.getString("pactice");
                            mListData.add(new WarrantyAddressBean(warrantyId, title, people, phone, pAddress, pactice));
                        }
                        // The adapter is created only after the whole array has parsed, so it
                        // receives the filled list in one step.
                        mAdapter = new WarrantyAdapter(WarrantyActivity.this, mListData);
                        mListView.setAdapter(mAdapter);
                    } else {
                        Toast.makeText(WarrantyActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                Toast.makeText(WarrantyActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Registered right after the request is posted; rows can only be clicked once the adapter
        // is set, and by then position matches the index in mListData.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(
                        WarrantyActivity.this, WarrantyDetailsActivity.class);
                // The key spelled warrwantyid must match the one WarrantyDetailsActivity reads in
                // onCreate, or the details screen receives a null id.
                intent.putExtra("warrwantyid",mListData.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_left_ib:
                finish();
                break;
            case R.id.activity_warranty_location_refresh:
                getLocation();
                break;
            default:
                break;
        }
    }

    //启动定位，定位到的地址显示在定位栏
    public void getLocation() {
        // Each call replaces any earlier client with a new one and starts it. With once-location
        // off it keeps reporting, and each successful report replaces the text in locationTv.
        AMapLocationListener mLocationListener = new MyAMapLocationListener();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Built on the application context and destroyed explicitly, both here on the next refresh
        // and in onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否获取最近的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null results and results with a non-zero error code are ignored, so the previous
            // address text stays on screen.
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    locationTv.setText(aMapLocation.getAddress());
                }
            }
        }
    }

}
