/*
 * Edits the delivery address: receiver name, mobile number, province/city/county picked from a
 * three-level picker, and a detail line. On start it loads the saved address from the server and
 * the last picked region from local shared preferences. A background thread builds the region
 * lists once per process and signals the UI thread through a Handler, which fills the picker and
 * makes the region row clickable. Confirming validates the inputs and, only if all pass, posts
 * name, phone and "region;detail" to the server, showing the server's message.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalvetix.pickerview.RegionInfo;
import com.dalvetix.pickerview.dao.RegionDAO;
import com.dalvetix.pickerview.view.OptionsPickerView;
import com.melteno.bean.PersonInfo;
import com.melteno.bean.UpAddress;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.global.MyApplication;
import com.torrario.utils.Tools;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModifyAddressActivity extends BaseActivity {

	private RelativeLayout mCHooseCityrl;//选择省市区的整个布局
	
	private Button mMakeSure;//确定按钮
	private TextView mChooseCitytv;//展示选取的省市区
	private TextView mChooseAddresstv;//展示修改后的地址
	private EditText mPersonalName;//收货人姓名
	private EditText mPersonalNum;
	private EditText mPersonalDetailAddress;
	
	
	/**
	 * Static, so the region lists are shared by every instance and built only once per process;
	 * item1 starts null, which is what makes the first load run.
	 */
	static ArrayList<RegionInfo> item1;
	/**
	 * item2[i] holds the cities of province item1[i], and item3[i][j] holds the zones of city
	 * item2[i][j]; the three lists must stay index-aligned for the picker and the select listener.
	 */
	static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<ArrayList<RegionInfo>>();
	static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();
	
	OptionsPickerView pvOptions;
	private TorrarioShare torrarioShare;
	private EnvShare envShare;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: getRegionalFromSP needs the views from findView and torrarioShare from
		// initData.
		init();
		
		pvOptions = new OptionsPickerView(this);
		// Shows the region saved by the last pick, read from local storage, before the picker data
		// is even loaded.
		getRegionalFromSP();//从sp中获取省市区
		
		//选择地点
		mCHooseCityrl.setOnClickListener(this);
		
		// 联动初始化
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println(System.currentTimeMillis());
				
				//判断 是否为空
				synchronized (ModifyAddressActivity.class) {
				// On first use item1 is null, so the lists are built; afterwards they are reused.
				// Both branches post the same message so the picker is set up either way.
				if((item1 == null || item2 == null || item3 == null)){
					item1 = (ArrayList<RegionInfo>) RegionDAO.getProvences();
					// Fetches each province's cities in province order, so the index of a province
					// in item1 matches the index of its cities in item2.
					for (RegionInfo regionInfo : item1) {
						item2.add((ArrayList<RegionInfo>) RegionDAO
								.getCityOnParent(regionInfo.getId()));
					}

					// For every city of every province, fetches its zones, giving one zone list
					// per city, grouped per province in item3.
					for (ArrayList<RegionInfo> arrayList : item2) {
						ArrayList<ArrayList<RegionInfo>> cityZones = new ArrayList<ArrayList<RegionInfo>>();
						for (RegionInfo regionInfo : arrayList) {
							ArrayList<RegionInfo> s = (ArrayList<RegionInfo>) RegionDAO
									.getZoneOnParent(regionInfo.getId());
							cityZones.add(s);
						}
						item3.add(cityZones);
					}
					// The message's what value is not read by handleMessage; any message just
					// triggers the picker setup.
					handler.sendEmptyMessage(291);
				}else{
					handler.sendEmptyMessage(291);
				}
				}
			}
		}).start();
		
		pvOptions.setTitle("请选择常用地址");
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Start empty so a level with no data contributes "" instead of failing.
				String p = "";
				String c = "";
				String z = "";
				// Example: options1=2, option2=0, options3=1 takes item1[2], item2[2][0] and
				// item3[2][0][1]; the size checks skip a level when a province has no cities or a
				// city has no zones.
				if (item1.size() > 0) {
					p = item1.get(options1).getPickerViewText();
				}

				if (item2.size() > 0 && item2.get(options1).size() > 0) {
					c = item2.get(options1).get(option2).getPickerViewText();
				}

				if (item3.size() > 0 && item3.get(options1).size() > 0
						&& item3.get(options1).get(option2).size() > 0) {
					z = item3.get(options1).get(option2).get(options3).getPickerViewText();
				}
				

				// Parts are joined with single spaces, so a missing zone leaves a trailing space,
				// e.g. "P C ".
				mChooseCitytv.setText(p +" "+ c +" "+ z);

				// Saves the pick so getRegionalFromSP shows it next time and UpdateToService
				// includes it.
				setRegionalToSP(p,c,z);
			}
		});
		
		// setOnClickListener makes a view clickable, so this must come after the listeners are
		// set; the row stays disabled until handleMessage has loaded the picker data and
		// re-enables it.
		mCHooseCityrl.setClickable(false);
		
		
	}

	private void init() {
		findView();
		setListener();
		initData();

	}

	private void findView() {
		mMakeSure = (Button) findViewById(R.id.activity_modify_address_makesure_btn);
		mChooseCitytv = (TextView) findViewById(R.id.activity_personal_information_address_tv);
		mCHooseCityrl = (RelativeLayout) findViewById(R.id.activity_modify_address_rl);
		mChooseAddresstv = (TextView) findViewById(R.id.activity_modify_address_choosen_address);
		mPersonalName = (EditText) findViewById(R.id.activity_modify_address_name);
		mPersonalNum = (EditText) findViewById(R.id.activity_modify_address_telephonemun);
		mPersonalDetailAddress = (EditText) findViewById(R.id.activity_modify_address_detail_address);
		
		
	}

	private void setListener() {
		mCHooseCityrl.setOnClickListener(this);
		mMakeSure.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.modify_address);
		titleRightBtn.setOnClickListener(this);
		torrarioShare = new TorrarioShare(this);
		envShare = new EnvShare(this);
		getAddressFromService();
		
	}
	
	/**
	 * Posts the login token to the server and shows the returned address in mChooseAddresstv; a
	 * network error leaves the text unchanged.
	 */
	private void getAddressFromService(){
		final String token = envShare.getToken();
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/app/member/getuserinfo.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						PersonInfo personInfo = gson.fromJson(response, PersonInfo.class);
						
						//地址
						PersonInfo.AddressBean addressBean = personInfo.getAddress();
						String address = addressBean.getAddress();
						mChooseAddresstv.setText(address);
						
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}){

			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("token",token);
				return params;
			}
		};

		// The tag lets onDestroy cancel this request, and the save request, if still pending when
		// the screen closes.
		stringRequest.setTag("cancle");
		MyApplication.getQueue().add(stringRequest);
		
	}

	private void getRegionalFromSP() {
		String province = torrarioShare.getRegionalProvince();
		String city = torrarioShare.getRegionalCity();
		String county = torrarioShare.getRegionalCounty();
		String tx = province+" "+city+" "+county;
		mChooseCitytv.setText(tx);
	}

	/**
	 * Writes the picked region both as the saved region and as the event region's city and county,
	 * so both stay in step with the last pick.
	 */
	private void setRegionalToSP(String province,String city,String county) {
		torrarioShare.setRegionalProvince(province);
		torrarioShare.setRegionalCity(city);
		torrarioShare.setRegionalCounty(county);
		
		//同时设置更新时的省市区
		torrarioShare.setEventRegionalCity(city);
		torrarioShare.setEventRegionalCounty(county);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());
			pvOptions.setPicker(item1, item2, item3, true);
			pvOptions.setCyclic(false, false, false);
			// Starts the picker on the first province, city and zone each time the data is loaded.
			pvOptions.setSelectOptions(0, 0, 0);
			mCHooseCityrl.setClickable(true);
			
		};
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getQueue().cancelAll("cancle");
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; only this screen's region row and confirm button
		// are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_modify_address_rl:
			pvOptions.show();
			break;
		case R.id.activity_modify_address_makesure_btn:
			UpdateToService();
			
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Each failed check only marks its field with setError and keeps going, so every problem is
	 * shown at once; the request is sent only if the combined check further down passes.
	 */
	private void UpdateToService() {

		final String token = envShare.getToken();

		//添加收货人
		final String receiveName = mPersonalName.getText().toString().trim();
		if(TextUtils.isEmpty(receiveName)){
			mPersonalName.setError("请输入收货人姓名");
		}
		
		//联系方式
		final String receiveNum= mPersonalNum.getText().toString().trim();
		// An empty number gets the "enter contact" error; a non-empty one is then checked by
		// Tools.isMobileNO.
		if(!TextUtils.isEmpty(receiveNum)){
			if(!Tools.isMobileNO(receiveNum)){
				mPersonalNum.setError("请输入正确的手机号码");
			}
		}else{
			mPersonalNum.setError("请输入收货人联系方式");
		}
		
		//地址
		String province = torrarioShare.getRegionalProvince();
		String city = torrarioShare.getRegionalCity();
		String county = torrarioShare.getRegionalCounty();
		String tx = province+" "+city+" "+county;
		
		//详细地址
		String receiveDetailAdd = mPersonalDetailAddress.getText().toString().trim();
		if(TextUtils.isEmpty(receiveDetailAdd)){
			mPersonalDetailAddress.setError("请输入详细收货地址");
		}
		

			
		// Region and detail are joined with a semicolon, e.g. "P C Z" and "Room 5" give "P C
		// Z;Room 5", and this string is both shown and sent.
		final String finalAddress = tx+";"+receiveDetailAdd;
		
		// The text is set before the validity check, so it updates even when the request is not
		// sent.
		mChooseAddresstv.setText(finalAddress);
		
		// Repeats the same checks as above in one condition: empty name, empty or invalid number,
		// or empty detail means no request is sent.
		if((TextUtils.isEmpty(receiveName)) || (TextUtils.isEmpty(receiveNum)) || !(Tools.isMobileNO(receiveNum)) ||TextUtils.isEmpty(receiveDetailAdd)){
			//如果姓名、手机号、详细地址为空时不能联网
		}else{
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"https://www.appserver.example/app/member/receiveAddress.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							UpAddress upAddress = gson.fromJson(response, UpAddress.class);
							upAddress.getResult_code();
							String msg = upAddress.getMsg();
							
							// Shows whatever message the server returned, whether it reports
							// success or not.
							Toast.makeText(ModifyAddressActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Toast.makeText(ModifyAddressActivity.this, "地址保存失败，请检查网络后重试", Toast.LENGTH_LONG).show();
				}
			}){

				@Override
				protected Map<String,String> getParams() throws AuthFailureError {
					Map<String,String> params=new HashMap<String, String>();
					params.put("token",token);
					params.put("phone",receiveNum);
					params.put("name",receiveName);
					params.put("address",finalAddress);
					return params;
				}

			};

			stringRequest.setTag("cancle");
			MyApplication.getQueue().add(stringRequest);
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_modify_address);
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		
	}

	@Override
	protected void findSlideShowView() {

	}

}
