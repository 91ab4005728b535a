/*
 * Collects a recipient name, phone, region and street address for redeeming one goods item, then
 * submits an exchange order to the server. onCreate reads the goods id and the cash and point
 * prices from the intent. It fills the form from the stored region and from the user's saved
 * address. It also loads a three-level region tree on a worker thread into static lists, which the
 * handler hands to the picker; the region row stays unclickable until then. The pay button chooses
 * a points-only order or a money order; a money order that the server accepts then fetches payment
 * parameters and sends a WeChat PayReq. Field dialogs write edited text back into the form's
 * TextViews, which are read again just before submission.
 */
package com.torrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvetix.pickerview.RegionInfo;
import com.dalvetix.pickerview.dao.RegionDAO;
import com.dalvetix.pickerview.view.OptionsPickerView;
import com.melteno.niftydialogeffects.Effectstype;
import com.melteno.niftydialogeffects.NiftyDialogBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品页面
 */
public class OrderDetailsActivity extends Activity implements View.OnClickListener {

	private ImageButton leftIb;
	private TextView titleTv,addressTv;
	private RelativeLayout nameRL, phoneRL, areaRL, addressRL;
	private TextView mChooseCitytv,mChooseAddresstv;
	private TextView nameTv, phoneTv, areaTv, integralTv, moneyTv;
	private Button payBtn;
	private TorrarioShare torrarioShare;
	private IWXAPI api;
	/**
	 * Cash and point prices exactly as passed in the intent; either may be null, and together they
	 * decide which order path the pay button takes.
	 */
	private String costCosh, coshPoint;
	private EnvShare envShare;
	private String goodsId;
	/**
	 * Trimmed snapshots of the four form fields, filled by getText and sent as the order's name,
	 * phone and get_address.
	 */
	private String nameStr;
	private String phoneStr;
	private String areaStr;
	private String addressStr;
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);
		// Missing extras leave these null; findView then shows "0元" and "0分".
		goodsId= getIntent().getStringExtra("id");
		costCosh = getIntent().getStringExtra("cost_cash");
		coshPoint = getIntent().getStringExtra("cost_point");
		// init must come first: getRegionalFromSP needs torrarioShare, made in initDate, and
		// areaTv, found in findView.
		init();
		pvOptions = new OptionsPickerView<RegionInfo>(OrderDetailsActivity.this);
		getRegionalFromSP();
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println(System.currentTimeMillis());
				// The lists are static and shared by every instance of this activity, so locking
				// on the class keeps two instances from filling them at once; the later one finds
				// them loaded and only posts the message.
				synchronized (OrderDetailsActivity.class) {
				// cities and counties are created with their declarations, so provinces, null
				// until the first load, is what triggers the DAO queries.
				if (provinces == null || cities == null || counties == null) {
					provinces = (ArrayList<RegionInfo>) RegionDAO.getProvences();
					for (RegionInfo p : provinces) {
						// cities.get(i) holds the children of provinces.get(i), so the indexes
						// line up with the picker's first wheel.
						cities.add((ArrayList<RegionInfo>) RegionDAO.getCityOnParent(p.getId()));
					}
					for (ArrayList<RegionInfo> c : cities) {
						// pq gathers, for one province, the zone list of each of its cities, so
						// counties[p][c] lists the zones under cities[p][c].
						ArrayList<ArrayList<RegionInfo>> pq = new ArrayList<ArrayList<RegionInfo>>();
						for (RegionInfo r : c) {
							ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getZoneOnParent(r.getId());
							pq.add(q);
						}
						counties.add(pq);
					}
					// The handler was created on the thread that built the activity, so its
					// handleMessage runs there and not on this worker.
					handler.sendEmptyMessage(291);
				} else {
					handler.sendEmptyMessage(291);
				}
				}
			}
		}).start();
		/* 地址选择器 */
		pvOptions.setTitle("请选择常用地址");
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			// The arguments are positions in the three wheels; e.g. (2,0,1) reads provinces[2],
			// cities[2][0] and counties[2][0][1]. A level whose list is empty keeps its text as
			// "", so the joined text still has two spaces.
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// 返回的分别是三个级别的选中位置
				String province = "";
				String city = "";
				String county = "";
				if (provinces.size() > 0) {
					province = provinces.get(options1).getPickerViewText();
				}
				if (cities.size() > 0 && cities.get(options1).size() > 0) {
					city = cities.get(options1).get(options2).getPickerViewText();
				}
				if (counties.size() > 0 && counties.get(options1).size() > 0 && counties.get(options1).get(options2).size() > 0) {
					county = counties.get(options1).get(options2).get(options3).getPickerViewText();
				}
				areaTv.setText(province+ " "+ city+" "+ county);
				// Persisting the choice lets getRegionalFromSP show it the next time this screen
				// opens.
				setRegionalToSP(province, city, county);
			}
		});
		// setOnClickListener in setListener made the row clickable, so it is turned off here,
		// after that call, and turned on again by the handler once the picker has its data.
		areaRL.setClickable(false);
	}

	/**
	 * 初始化
	 */
	private void init() {
		findView();
		setListener();
		initDate();
	}

	/**
	 * 获取ID
	 */
	private void findView() {
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		titleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		nameRL = (RelativeLayout) findViewById(R.id.activity_order_details_name_rl);
		phoneRL = (RelativeLayout) findViewById(R.id.activity_order_details_phone_rl);
		areaRL = (RelativeLayout) findViewById(R.id.activity_order_details_area_rl);
		addressRL = (RelativeLayout) findViewById(R.id.activity_order_details_address_rl);
		nameTv = (TextView) findViewById(R.id.activity_order_details_name);
		phoneTv = (TextView) findViewById(R.id.activity_order_details_phone);
		areaTv = (TextView) findViewById(R.id.activity_order_details_area);
		addressTv = (TextView) findViewById(R.id.activity_order_details_address);
		integralTv = (TextView) findViewById(R.id.activity_order_detail_integral);
		moneyTv = (TextView) findViewById(R.id.activity_order_detail_money);
		payBtn = (Button) findViewById(R.id.activity_order_detail_pay_btn);
        // For example, cost_cash "30" shows "30元"; a missing extra shows "0元".
        if (costCosh != null) {
            moneyTv.setText(costCosh +"元");
        }else{
            moneyTv.setText("0元");
        }
        if (coshPoint != null) {
            integralTv.setText(coshPoint +"分");
        }else{
            integralTv.setText("0分");
        }
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		leftIb.setOnClickListener(this);
		nameRL.setOnClickListener(this);
		phoneRL.setOnClickListener(this);
		areaRL.setOnClickListener(this);
		addressRL.setOnClickListener(this);
		payBtn.setOnClickListener(this);
	}

	/**
	 * 数据操作
	 */
	private void initDate() {
		titleTv.setText("编辑邮寄信息");
		torrarioShare = new TorrarioShare(this);
		// The same api instance later sends the PayReq in uteamsStoreOrderInfo.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		envShare = new EnvShare(this);
		// initView only starts an asynchronous request. Its reply arrives after onCreate's
		// getRegionalFromSP, so a parsed server address replaces the stored region text.
		initView();
	}

	/**
	 * 监听
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_order_details_name_rl://收货人姓名
				initDialog(nameTv,"收货人姓名","请填写有效的收货人姓名");
				break;
			case R.id.activity_order_details_phone_rl://收货人电话
				initDialog(phoneTv,"收货人电话","请填写有效的收货人电话");
				break;
			case R.id.activity_order_details_area_rl://所在地区
				pvOptions.show();
				break;
			case R.id.activity_order_details_address_rl://详细地址
				initDialog(addressTv,"详细地址","请填写有效的详细地址");
				break;
			case R.id.activity_order_detail_pay_btn://确定兑换
				getText();
				// All four fields must be non-empty after trimming; otherwise no request is sent.
				if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(areaStr) && !TextUtils.isEmpty(addressStr)) {
					// A point cost with no cash cost takes the points-only "exchange" path. Any
					// other combination uses "exchange_money". For example, point "100" with cash
					// null gives "exchange"; point "100" with cash "5", or no point cost at all,
					// gives "exchange_money".
					if (!(coshPoint == null || coshPoint.equals(""))) {
						if (costCosh == null || costCosh.equals("")) {
							uteamsStoreOrderInfoAllIntegral("exchange");
						} else {
							uteamsStoreOrderInfo("exchange_money");
						}
					} else {
						uteamsStoreOrderInfo("exchange_money");
					}
				}else{
					Toast.makeText(OrderDetailsActivity.this,"您填写的信息不全，请完善",1).show();
				}
				break;
			case R.id.activity_title_left_ib:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * onClick calls this to validate the fields, and uteamsStoreOrderInfo calls it again, so both
	 * use the text shown at that moment.
	 */
	private void getText() {
		nameStr = nameTv.getText().toString().trim();
		phoneStr = phoneTv.getText().toString().trim();
		areaStr = areaTv.getText().toString().trim();
		addressStr = addressTv.getText().toString().trim();
	}

	/**
	 * Takes two chained requests. First it posts the order with the action, and get_address is
	 * sent as area and detail joined by ";", e.g. "P C Z;Street 1". Only if that reply's
	 * result_code is 0 does it ask for payment parameters and send them as a PayReq.
	 */
	private void uteamsStoreOrderInfo(String action) {
		getText();
		Map<String, String> putOrderInfoMap = new HashMap<>();
		putOrderInfoMap.put("token", envShare.getToken());
		putOrderInfoMap.put("action", action);
		putOrderInfoMap.put("goods_id", goodsId);
		putOrderInfoMap.put("name",nameStr);
		putOrderInfoMap.put("phone", phoneStr);
		// The ";" separator matches the split(";") in initView, which turns a saved address back
		// into area and detail.
		putOrderInfoMap.put("get_address", areaStr +";"+addressStr);
		OkHttpManager.postAsync("https://www.shop-host.example/app/index.php?r=news-goods/goto", putOrderInfoMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.getString("result_code");
					String msg = jsonObject.getString("msg");
					// A result_code of 0 means the order was accepted; any other value shows the
					// server's msg in an error dialog that closes the activity on confirm.
					if (Integer.parseInt(resultCode) == 0) {
						Map<String, String> payMap = new HashMap<>();
						payMap.put("token", envShare.getToken());
						payMap.put("goods_id", goodsId);
						// This request carries only the token and goods id; its reply must hold
						// all seven payment fields.
						OkHttpManager.postAsync("https://www.shop-host.example/app/member/apppay.php", payMap, new OkHttpManager.DataCallBack() {
							@Override
							public void requestSuccess(String result) {
								PayReq req = new PayReq();
								String appidString;
								String partneridString;
								String prepayidString;
								String packageString;
								String noncestrString;
								String timestampString;
								String signString;
								try {
									// A missing payment field throws before any req field is set,
									// so sendReq is skipped and the retry toast is shown instead.
									JSONObject jsonObject = new JSONObject(result);
									appidString = jsonObject.getString("appid");
									partneridString = jsonObject.getString("partnerid");
									prepayidString = jsonObject.getString("prepayid");
									packageString = jsonObject.getString("package");
									noncestrString = jsonObject.getString("noncestr");
									timestampString = jsonObject.getString("timestamp");
									signString = jsonObject.getString("sign");
									req.appId = appidString;
									req.partnerId = partneridString;
									req.prepayId = prepayidString;
									req.nonceStr = noncestrString;
									req.timeStamp = timestampString;
									req.packageValue = packageString;
									req.sign = signString;
									Toast.makeText(OrderDetailsActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
									// Hands the request to the WeChat app through the registered
									// api; the payment result is not handled in this activity.
									api.sendReq(req);
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(OrderDetailsActivity.this, "调起支付失败，请稍后重试", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void requestFailure(Request request, IOException e, String failStr) {
								Toast.makeText(OrderDetailsActivity.this, "网络异常，支付请求失败，请稍后重试", Toast.LENGTH_LONG).show();
							}
						});
					}else {
						new SweetAlertDialog(OrderDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)
								.setTitleText("兑换失败")
								.setContentText(msg)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										OrderDetailsActivity.this.finish();
									}
								}).show();
					}
				} catch (JSONException e) {
					// A malformed order reply is only logged; no message reaches the user.
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(OrderDetailsActivity.this, "网络异常，兑换失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Posts the same order request as uteamsStoreOrderInfo, but with no payment step: result_code
	 * 0 shows a success dialog, and confirming it closes the activity.
	 */
	private void uteamsStoreOrderInfoAllIntegral(String action) {
		nameStr = nameTv.getText().toString().trim();
		phoneStr = phoneTv.getText().toString().trim();
		areaStr = areaTv.getText().toString().trim();
		addressStr = addressTv.getText().toString().trim();
		Map<String, String> putOrderInfoMap = new HashMap<>();
		putOrderInfoMap.put("token", envShare.getToken());
		putOrderInfoMap.put("action", action);
		putOrderInfoMap.put("goods_id", goodsId);
		putOrderInfoMap.put("name",nameStr);
		putOrderInfoMap.put("phone", phoneStr);
		putOrderInfoMap.put("get_address", areaStr +";"+addressStr);
		OkHttpManager.postAsync("https://www.shop-host.example/app/index.php?r=news-goods/goto", putOrderInfoMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.getString("result_code");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(resultCode) == 0) {
						new SweetAlertDialog(OrderDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
								.setTitleText("支付成功")
								.setContentText("您可在商品订单中查看详情")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										OrderDetailsActivity.this.finish();
									}
								}).show();

					}else {
						new SweetAlertDialog(OrderDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)
								.setTitleText("兑换失败")
								.setContentText(msg)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										OrderDetailsActivity.this.finish();
									}
								}).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				Toast.makeText(OrderDetailsActivity.this, "网络异常，兑换失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 获取地区sp存储数据
	 */
	private void getRegionalFromSP() {
		String province = torrarioShare.getRegionalProvince();
		String city = torrarioShare.getRegionalCity();
		String county = torrarioShare.getRegionalCounty();
		// Joins the three stored parts with single spaces, the same format the picker writes into
		// areaTv.
		String tx = province + " " + city + " " + county;
		areaTv.setText(tx);
	}

	/**
	 * 保存地区sp存储数据
	 * @param province 省
	 * @param city 市
	 * @param county 区
	 * */
	private void setRegionalToSP(String province, String city, String county) {
		torrarioShare.setRegionalProvince(province);
		torrarioShare.setRegionalCity(city);
		torrarioShare.setRegionalCounty(county);
		// A selection here also overwrites the event region's city and county.
		torrarioShare.setEventRegionalCity(city);
		torrarioShare.setEventRegionalCounty(county);
	}

	/**
	 * Ignores the message code. It installs the shared lists in the picker, makes every wheel
	 * non-cyclic, starts each wheel at index 0 and enables the region row.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());
			pvOptions.setPicker(provinces, cities, counties, true);
			pvOptions.setCyclic(false, false, false);
			pvOptions.setSelectOptions(0,0,0);
			areaRL.setClickable(true);
		}
	};

	/**
	 * Created in onCreate after init, and used by the handler, the selection listener and the
	 * region row's click.
	 */
	OptionsPickerView pvOptions;

	/**
	 * Static, so the loaded region tree outlives the activity and later instances reuse it; a null
	 * provinces means nothing has been loaded yet.
	 */
	static ArrayList<RegionInfo> provinces;
	static ArrayList<ArrayList<RegionInfo>> cities = new ArrayList<ArrayList<RegionInfo>>();
	static ArrayList<ArrayList<ArrayList<RegionInfo>>> counties = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();

	private void initView() {
		Map<String, String> getUserInfoMap = new HashMap<>();
		getUserInfoMap.put("token", new EnvShare(this).getToken());
		OkHttpManager.postAsync("https://www.shop-host.example/app/member/getuserinfo.php", getUserInfoMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				String name, mb, address;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Expects an "address" object with name, mb and address. For example, address
					// "P C Z;Street 1" sets areaTv to "P C Z" and addressTv to "Street 1"; without
					// ";" only areaTv changes.
					JSONObject infoObj = jsonObject.getJSONObject("address");
					name = infoObj.getString("name");
					mb = infoObj.getString("mb");
					address = infoObj.getString("address");
					nameTv.setText(name);
					phoneTv.setText(mb);
					String[] add = address.split(";");
					areaTv.setText(add[0]);
					if (add.length > 1) {
						addressTv.setText(add[1]);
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
	 * 自定义的dialog
	 * @param viewTv 修改的文本
	 * @param title 标题
	 * @param message 提示
	 */
	public void initDialog(final TextView viewTv, String title, String message) {
		// The builder from getInstance is kept in dialogBuilder so the button handlers below can
		// dismiss it.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_content, null);
		final EditText dialogTv = (EditText) view.findViewById(R.id.dialog_content);
		effect = Effectstype.RotateBottom;
		dialogBuilder
				.withTitle(title)
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage(message)
				.withMessageColor("#FFB90F")
				.withIcon(getResources().getDrawable(R.drawable.post_icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("确定")
				.withButton2Text("取消")
				.setCustomView(view, this)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm copies the trimmed input, even an empty one, into the target
						// TextView; cancel leaves the TextView unchanged.
						viewTv.setText(dialogTv.getText().toString().trim());
						dialogBuilder.dismiss();
					}
				})
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				})
				.show();
	} 
}
