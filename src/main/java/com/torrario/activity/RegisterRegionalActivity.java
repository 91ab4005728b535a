/*
 * Region step of registration: shows the saved province, city and county from TorrarioShare and
 * writes each picker choice back to it. A background thread loads a three-level region tree once
 * into static lists, then messages the main-thread handler, which installs the data in the
 * OptionsPickerView. The chooser row stays unclickable until that happens. Next sends the incoming
 * intent, with "region" and "type" added, to RegisterSetHeightWeightActivity; when that page
 * reports completion, this one returns RESULT_CODE_SET_REGION and finishes.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetix.pickerview.RegionInfo;
import com.dalvetix.pickerview.dao.RegionDAO;
import com.dalvetix.pickerview.view.OptionsPickerView;
import com.dalvetix.pickerview.view.OptionsPickerView.OnOptionsSelectListener;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.mvp.view.IChooseRegionalView;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.util.ArrayList;

public class RegisterRegionalActivity extends BaseActivity implements IChooseRegionalView {
	/**
	 * 跳转到设置身高体重的活动的请求码
	 */
	public static final int REQUEST_CODE_SET_HEIGHT = 0x00;
	/**
	 * The value 3 is the result code this page hands back to its caller once the height page has
	 * finished.
	 */
	public static final int RESULT_CODE_SET_REGION = 0x03;
	private TorrarioShare torrarioShare;
	private Button mNextButton;
	private RelativeLayout openRegionalChooser;
	private TextView regionalTV;

	OptionsPickerView pvOptions;
	/**
	 * The static lists are shared by every instance and built once per process; a null item1 means
	 * not yet loaded. The lists run parallel by index: item2.get(p) holds the cities of province
	 * p, and item3.get(p).get(c) holds the zones of that city.
	 */
	static ArrayList<RegionInfo> item1;
	static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<>();
	static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<>();
	/**
	 * A Handler made with no arguments binds to the creating thread, here the main thread, so
	 * handleMessage may touch views; it ignores the message contents.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());
			pvOptions.setPicker(item1, item2, item3, true);
			pvOptions.setCyclic(false, false, false);
			// Starts on the first province, city and zone.
			pvOptions.setSelectOptions(0, 0, 0);
			// Undoes the setClickable(false) at the end of onCreate once the picker has data.
			openRegionalChooser.setClickable(true);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

		// The picker must exist before the loader thread starts, because the handler uses it.
		pvOptions = new OptionsPickerView<>(this);
		openRegionalChooser = (RelativeLayout) findViewById(R.id.open_regional_chooser_rl);
		regionalTV = (TextView) findViewById(R.id.regional_tv);
		// Needs regionalTV and torrarioShare, so it must follow init() and the findViewById
		// above.
		getRegionalFromSP();
		openRegionalChooser.setOnClickListener(this);

		// 在子线程中加载省市区数据，加载完成后通知主线程设置选择器
		new Thread(new Runnable() {

			public void run() {
				System.out.println(System.currentTimeMillis());
				// The class lock keeps two instances from building the lists at the same time; one
				// that enters later finds item1 set and only posts the message.
				synchronized (RegisterRegionalActivity.class) {
				if (item1 != null && item2 != null && item3 != null) {
					handler.sendEmptyMessage(0x123);
					return;
				}
				item1 = (ArrayList<RegionInfo>) RegionDAO.getProvences();
				for (RegionInfo regionInfo : item1) {
					item2.add((ArrayList<RegionInfo>) RegionDAO.getCityOnParent(regionInfo.getId()));
				}

				// Each city of each province gets its own zone list, which keeps item3
				// index-aligned with item2.
				for (ArrayList<RegionInfo> i : item2) {
					ArrayList<ArrayList<RegionInfo>> list2 = new ArrayList<>();
					for (RegionInfo regionInfo : i) {
						ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getZoneOnParent(regionInfo.getId());
						list2.add(q);
					}
					item3.add(list2);
				}

				handler.sendEmptyMessage(0x123);
				}
			}
		}).start();

		pvOptions.setTitle(getString(R.string.choose_regional_instructions));
		pvOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {

				String province = "";
				String city = "";
				String county = "";
				// Each level is read only if the level above has entries. For example, a province
				// with no cities yields an empty city and an empty county, so get() is never
				// called on an empty list.
				if (item1.size() > 0) {
					province = item1.get(options1).getPickerViewText();
				}
				if (item2.size() > 0 && item2.get(options1).size() > 0) {
					city = item2.get(options1).get(option2).getPickerViewText();
				}
				if (item3.size() > 0 && item3.get(options1).size() > 0 && item3.get(options1).get(option2).size() > 0) {
					county = item3.get(options1).get(option2).get(options3).getPickerViewText();
				}
				// Parts are joined with single spaces, so an empty city or county leaves doubled
				// spaces in the text.
				regionalTV.setText(province + " " + city + " " + county);
				setRegionalToSP(province, city, county);
			}
		});
		// This must come after setOnClickListener, which makes a view clickable again; the handler
		// re-enables the row after loading.
		openRegionalChooser.setClickable(false);
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		mNextButton = (Button) findViewById(R.id.activity_registerregion_next_btn);
	}

	private void setListener() {
		mNextButton.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.choose_regional);
		torrarioShare = new TorrarioShare(this);
	}

	/**
	 * Supplies this page's layout, which holds the views that onCreate looks up.
	 */
	protected void setBaseContentView() {
		setContentView(R.layout.activity_choose_registerregional);

	}

	/**
	 * City and county are also copied into the event-region entries, which get no province.
	 */
	private void setRegionalToSP(String province, String city,
			String county) {
		torrarioShare.setRegionalProvince(province);
		torrarioShare.setRegionalCity(city);
		torrarioShare.setRegionalCounty(county);

		torrarioShare.setEventRegionalCity(city);
		torrarioShare.setEventRegionalCounty(county);
	}
	
	private void getRegionalFromSP() {
		String province = torrarioShare.getRegionalProvince();
		String city = torrarioShare.getRegionalCity();
		String county = torrarioShare.getRegionalCounty();
		String tx = province + " " + city + " " +county;

		regionalTV.setText(tx);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	protected void onMainTitleLeftButtonClick() {
	};

	@Override
	public void onGetRegionalSucceed(String regional) {
		String newProvince = "";
		String newCity = "";
		String newCounty = "";
		
		// The region is split on single spaces. "A B C" gives province A, city B and county C;
		// with more than three parts only the first three count, and "A" alone leaves city and
		// county empty.
		String[] regionalArray = regional.split(" ");
		
		for (int i = 0; i < regionalArray.length; i++) {
			if (i == 0) {
				newProvince = regionalArray[0];
			} else if (i == 1) {
				newCity = regionalArray[1];
			} else {
				newCounty = regionalArray[2];
			}
		}

		setRegionalToSP(newProvince, newCity, newCounty);
		regionalTV.setText(regional);
	}

	@Override
	public void onGetRegionalFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onSetRegionalSucceed(String newProvince, String newCity, String newCounty) {
		String tx = newProvince + " " + newCity + " " + newCounty;
		regionalTV.setText(tx);
		setRegionalToSP(newProvince, newCity, newCounty);
	}

	@Override
	public void onSetRegionalFail(String failStr) {
		requestFail(failStr);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.open_regional_chooser_rl:
			pvOptions.show();
			break;
		case R.id.activity_registerregion_next_btn:
			// The incoming intent is reused, so any extras the caller put on it travel on to the
			// height page.
			Intent intent = getIntent();
			// The region text is rebuilt from TorrarioShare rather than from the label, so it
			// matches what was last saved.
			intent.setClass(RegisterRegionalActivity.this, RegisterSetHeightWeightActivity.class);
			String province = torrarioShare.getRegionalProvince();
			String city = torrarioShare.getRegionalCity();
			String county = torrarioShare.getRegionalCounty();
			String region = province + " " + city + " " +county;
			intent.putExtra("region", region);
			intent.putExtra("type", "setHeight");
			startActivityForResult(intent, REQUEST_CODE_SET_HEIGHT);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The height page returns RESULT_CODE_SET_HEIGHT once registration is done (Back gives
		// RESULT_CANCELED and keeps this page). It returns the original intent, which now includes
		// the extras added above.
		if (requestCode == REQUEST_CODE_SET_HEIGHT && resultCode == RegisterSetHeightWeightActivity.RESULT_CODE_SET_HEIGHT) {
			// The intent returned here still names RegisterSetHeightWeightActivity as its target
			// class, because setClass changed it in onClick.
			setResult(RESULT_CODE_SET_REGION, getIntent());
			finish();
		}
	}
	
	@Override
	protected void findSlideShowView() {
		
	}
}
