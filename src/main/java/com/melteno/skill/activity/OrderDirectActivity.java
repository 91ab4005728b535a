/*
 * Booking screen. On create it starts continuous AMap location, posts the stored token to fetch a
 * lecture list for the ListView, and shows today's date as the start time. The first successful
 * location fix writes province, city, district and street into the province field. The order
 * button checks the required fields and the phone number, then shows a confirmation dialog of the
 * entered values. Only that dialog's confirm button posts the appointment, and a success reply
 * clears the form and closes the activity. The location client is created in initDate and released
 * in onDestroy.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melteno.niftydialogeffects.Effectstype;
import com.melteno.niftydialogeffects.NiftyDialogBuilder;
import com.melteno.skill.adapter.OrderDirectAdapter;
import com.melteno.skill.bean.OrderDirectBean;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.Tools;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约定制
 */
public class OrderDirectActivity extends Activity implements View.OnClickListener,AMapLocationListener{
	
	private ImageButton leftIb;
	private TextView	middleTitle;
	private ListView mListView;
	private EnvShare envShare;
	/**
	 * Backing list shared with mAdapter; the lecture callback appends to it, so the adapter sees
	 * the items without being rebuilt.
	 */
	private List<OrderDirectBean> mDate;
	private OrderDirectAdapter mAdapter;
	//地图定位
	private AMapLocationClient mLocationClient = null;
	public  AMapLocationClientOption	mLocationOption = null;
	/**
	 * Limits the province prefill to one fix: updates keep arriving every interval, but only the
	 * first successful one writes the field and clears this flag.
	 */
	private boolean isFirstLoc = true;
	// 信息
	private EditText provinceEt,addEt,nameEt,telEt,requestEt;
	private TextView orderStartTimeTv,orderEndTimeTv;
	private Button orderBtn;
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	//时间
	Calendar calendar = Calendar.getInstance();  
    /**
     * Today's date, captured in findView with month stored 1-based; showDatePickerDialog subtracts
     * one again because the dialog takes months 0-11.
     */
    private int year, month, day;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skill_order_direct);
        init();
	}
	
	/**
	 * Views must be found before listeners are attached, and initDate needs both the views (title,
	 * province field) and envShare before it starts the network and location work.
	 */
	private void init() {
		findView();
		setListener();
		initDate();
	}

	private void findView() {
		
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		middleTitle = (TextView) findViewById(R.id.activity_title_middle_tv);
		mListView = (ListView) findViewById(R.id.activity_skill_order_direct_content_lv);
		
		provinceEt = (EditText) findViewById(R.id.activity_skill_order_direct_province_et);
		addEt = (EditText) findViewById(R.id.activity_skill_order_direct_add_et);		
		nameEt = (EditText) findViewById(R.id.activity_skill_order_direct_name_et);
		telEt = (EditText) findViewById(R.id.activity_skill_order_direct_tel_et);
		requestEt = (EditText) findViewById(R.id.activity_skill_order_direct_request_et);
		
		orderStartTimeTv = (TextView) findViewById(R.id.activity_skill_order_direct_order_time_starttime_tv);
		orderEndTimeTv = (TextView) findViewById(R.id.activity_skill_order_direct_order_time_endtime_tv);
		orderBtn = (Button) findViewById(R.id.activity_skill_order_direct_order_btn);
		
		 // 当前年月日
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so a March day gives 2 + 1 = 3 and the start text reads
        // year-3-day, with no zero padding.
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // 设置当前年月日
		orderStartTimeTv.setText(year + "-" + month + "-" + day);
	}
	
	private void setListener() {
		leftIb.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		orderStartTimeTv.setOnClickListener(this);
		orderEndTimeTv.setOnClickListener(this);
	}

	/**
	 * Location is started here, so onLocationChanged may later write provinceEt. envShare must
	 * exist before getCorse reads the token, and the adapter wraps the same mDate list that the
	 * callback fills.
	 */
	private void initDate() {
		hideInput();
		//地图定位
		location();
		
		middleTitle.setText("预约订单");
		
		envShare = new EnvShare(OrderDirectActivity.this);
		mDate = new ArrayList<OrderDirectBean>();
		getCorse();
		
		mAdapter = new OrderDirectAdapter(OrderDirectActivity.this, mDate);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// One listener serves the back button, both date fields and the order button, told apart
		// by view id.
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			finish();
			break;
		case R.id.activity_skill_order_direct_order_time_starttime_tv:
			showDatePickerDialog(orderStartTimeTv);
			break;
		case R.id.activity_skill_order_direct_order_time_endtime_tv:
			showDatePickerDialog(orderEndTimeTv);
			break;

		case R.id.activity_skill_order_direct_order_btn:
			//判断是否可以提交表单
			if (telEt.getText().toString().equals("")||addEt.getText().toString().equals("")||nameEt.getText().toString().equals("")||telEt.getText().toString().equals("")) {
				Toast.makeText(OrderDirectActivity.this, "请填写必填选项", Toast.LENGTH_SHORT).show();
			}else {
				// The trimmed phone must pass Tools.isMobileNO before the dialog opens. The time
				// line joins start and end text with "  至  ", so an unset end shows as "start  至
				// ".
				if (Tools.isMobileNO(telEt.getText().toString().trim())) {
					initDialog(provinceEt.getText().toString(),addEt.getText().toString().trim(), nameEt.getText().toString().trim(), telEt.getText().toString().trim(), orderStartTimeTv.getText().toString()+"  至  "+orderEndTimeTv.getText().toString(), requestEt.getText().toString().trim());
				}else {
					Toast.makeText(OrderDirectActivity.this, "您输入的手机号不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	

	/**
	 * Posts the token. When result_code parses to 0, it appends one OrderDirectBean per lecture
	 * entry (id, main_title, subtitle, time_long) to mDate, then attaches and refreshes the
	 * adapter. A non-zero code toasts the server's msg, a JSONException is only logged, and a
	 * network failure does nothing.
	 */
	private void getCorse() {
		Map<String, String> getCorseMap = new HashMap<String, String>();
		getCorseMap.put("token", envShare.getToken());
		OkHttpManager.postAsync("https://www.app-host.example/app/member/lecture.php",getCorseMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				
				JSONObject resultObj;
				try {
					resultObj = new JSONObject(result);
					String resultCode = resultObj.getString("result_code");
					String msg = resultObj.getString("msg");
					if (Integer.parseInt(resultCode) == 0) {
						JSONArray lectureArr = resultObj.getJSONArray("lecture");
						for (int i = 0; i < lectureArr.length(); i++) {
							JSONObject itemObj = (JSONObject) lectureArr.get(i);
							String id = itemObj.getString("id");
							String title = itemObj.getString("main_title");
							String content = itemObj.getString("subtitle");
							String time = itemObj.getString("time_long");
							mDate.add(new OrderDirectBean(id, title, content, time));
						}
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(OrderDirectActivity.this, msg, Toast.LENGTH_SHORT).show();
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
	 * Sends the form fields under the server's keys. Only result_code 0 gives the success path:
	 * toast, clear every field, a 1000 ms pause, then finish. Other codes show nothing, and a
	 * network failure shows the failure toast.
	 */
	private void upOrderInfo() {
		Map<String, String> upOrderMap = new HashMap<String, String>();
		upOrderMap.put("token", envShare.getToken());
		upOrderMap.put("name", nameEt.getText().toString().trim());
		upOrderMap.put("mb", telEt.getText().toString().trim());
		// Province and street address are concatenated with no separator, so "P C D S" plus "12
		// Road" is sent as "P C D S12 Road".
		upOrderMap.put("address", provinceEt.getText().toString() +addEt.getText().toString());
		upOrderMap.put("start_time", orderStartTimeTv.getText().toString().trim());
		upOrderMap.put("end_time", orderEndTimeTv.getText().toString().trim());
		upOrderMap.put("other", requestEt.getText().toString().trim());
		OkHttpManager.postAsync("https://www.app-host.example/app/member/appointment.php", upOrderMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObj = new JSONObject(result);
					String resultCode = resultObj.getString("result_code");
					
					if (Integer.parseInt(resultCode) ==0) {
						Toast.makeText(OrderDirectActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
						provinceEt.setText("");
						addEt.setText("");
						nameEt.setText("");
						telEt.setText("");
						orderStartTimeTv.setText("");
						orderEndTimeTv.setText("");
						requestEt.setText("");
						try {
							new Thread();
							// Blocks the thread running this callback for 1000 ms before finish();
							// an interrupt only logs and still finishes.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(OrderDirectActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//停止定位
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideInput(){
		// The keyboard is hidden through the focused view's window token; with no focused view
		// nothing happens.
		View v=getCurrentFocus();
		if(v!=null){
		InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
	/**
	 * 日期控件
	 * @param tv 
	 */
	protected void showDatePickerDialog(final TextView tv) {
		//构造方法的月份参数是0~11
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			// Writes into whichever TextView was passed, so one dialog serves both start and end.
			// The dialog always opens on today's date from findView, not on the field's current
			// text.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				//Calendar月份是从0开始,所以month要加1
				tv.setText(DateUtil.turnDate(year,monthOfYear+1,dayOfMonth));
			}
		},year,month-1,day);
		datePickerDialog.show();
	}
	
	/**
	 * 预约提交 Dialog
	 * @param nameStr 
	 * @param phoneNumStr 
	 * @param addressStr 
	 * @param provinceStr 
	 * @param requestStr 
	 * @param timeStr 
	 */
	public void initDialog(String provinceStr,String addressStr, String nameStr, String phoneNumStr, String timeStr, String requestStr) {
		// Kept in a field so the button listeners can dismiss it. The dialog body is inflated
		// fresh on each call and only displays the strings passed in.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		View view = LayoutInflater.from(this).inflate(R.layout.order_direct_dialog_content, null);
		TextView  provinceTv= (TextView) view.findViewById(R.id.order_direct_dialog_province_tv_content);
		provinceTv.setText(provinceStr);		
		TextView  addressTv= (TextView) view.findViewById(R.id.order_direct_dialog_add_et_content);
		addressTv.setText(addressStr);
		TextView  nameTv= (TextView) view.findViewById(R.id.order_direct_dialog_name_et_content);
		nameTv.setText(nameStr);
		TextView  phoneNumTv= (TextView) view.findViewById(R.id.order_direct_dialog_tel_et_content);
		phoneNumTv.setText(phoneNumStr);
		TextView  timeTv= (TextView) view.findViewById(R.id.order_direct_dialog_time_tv_content);
		timeTv.setText(timeStr);
		TextView  requseTv= (TextView) view.findViewById(R.id.order_direct_dialog_request_et_content);
		requseTv.setText(requestStr);
		effect= Effectstype.Sidefill;
		dialogBuilder.withTitle("确认提交预约").withTitleColor("#FFFFFF").withDividerColor("#11000000").withMessage("请您核对预约信息").withMessageColor("#FFB90F").withIcon(getResources().getDrawable(R.drawable.post_icon)).isCancelableOnTouchOutside(true).withDuration(700).withEffect(effect)
		.withButton1Text("确定").withButton2Text("取消").setCustomView(view, this)
		.setButton1Click(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				// Submits by reading the form fields again rather than the strings shown in the
				// dialog, then dismisses at once without waiting for the server reply.
				upOrderInfo();
				dialogBuilder.dismiss();
			}
		})
		.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		}).show();
	}
	/**
	 * 定位
	 */
	 private void location(){
		 // Uses the application context. The options below ask for high-accuracy repeated fixes
		 // every 2000 ms with address data, so onLocationChanged keeps firing until onDestroy
		 // stops the client.
		 mLocationClient = new AMapLocationClient(getApplicationContext());
			mLocationClient.setLocationListener(this);
			//初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			//设置定位模式为高精度模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			 //设置是否返回地址信息
	        mLocationOption.setNeedAddress(true);
			//设置是否只定位一次
			mLocationOption.setOnceLocation(false);
			//设置是否强制刷新WIFI
			mLocationOption.setWifiActiveScan(true);
			 //设置是否允许模拟位置
	        mLocationOption.setMockEnable(false);
			//设置定位间隔,单位毫秒
	        mLocationOption.setInterval(2000);
			//给定位客户端对象设置定位参数
			mLocationClient.setLocationOption(mLocationOption);
			//启动定位
			mLocationClient.startLocation();
	 }
	 
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Null results are skipped. Error code 0 means success, and any other code toasts a
		// failure, which can repeat on every interval.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				//定位成功回调信息
				amapLocation.getLocationType();//获取当前定位结果来源
				amapLocation.getLatitude();//获取纬度
				amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				amapLocation.getAddress();//地址
				amapLocation.getCountry();//国家信息
				amapLocation.getProvince();//省信息
				amapLocation.getCity();//城市信息
				amapLocation.getDistrict();//城区信息
				amapLocation.getStreet();//街道信息
				amapLocation.getStreetNum();//街道门牌号信息
				amapLocation.getCityCode();//城市编码
				amapLocation.getAdCode();//地区编码
				// Only the first successful fix fills the province field, joined by single spaces:
				// province P, city C, district D and street S give "P C D S". Later fixes leave
				// the field as the user edited it.
				if (isFirstLoc) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(amapLocation.getCountry()+amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getProvince()+amapLocation.getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum());
					provinceEt.setText(amapLocation.getProvince() +" "+amapLocation.getCity()+" "+ amapLocation.getDistrict()+" " +amapLocation.getStreet());
					isFirstLoc = false;
				}
			}else {
			    //定位失败提示
			    Toast.makeText(OrderDirectActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
			}
		} 
		
	}
	 
	 
}
