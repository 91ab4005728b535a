/*
 * Scans for BLE bracelets, lists them, and binds a chosen one through ListenerService. onCreate
 * assigns the views, builds the adapter and presenter, and then initData registers the scan and
 * BLE callbacks, binds the service and starts a 15-second scan whose countdown the presenter
 * drives through searchCountDown. Tapping a list item binds only a device whose name matches. The
 * isBinding flag blocks repeat taps and gates the UI updates from BLEHandler callbacks, which move
 * the countdown text through the connecting, reset and bind-succeeded states. onDestroy undoes the
 * registrations made in initData.
 */
package com.torrario.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.ble.ScanBLEAdapter;
import com.torrario.ble.ScanBLEPresenter;
import com.torrario.ble.ScanBLEPresenterImpl;
import com.torrario.ble.ScanBLEView;
import com.torrario.dialog.PrizeProviderIntroductionDialog;
import com.torrario.utils.DialogUtils;
import com.jaldano.getfit.service.ListenerService;

import java.lang.reflect.Field;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.library.utils.LogUtil;

public class ScanBLEActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,ScanBLEView,ListenerService.OnBindBLELitener {

	private TextView txtAlertSearch;
	private ListView listBLE;
	private ScanBLEAdapter bleAdapter;
	/**扫描框样式圆形倒计时显示的时间*/
	private final int SCAN_COUNT_DOWN_TIME = 15;
	/**
	 * Seconds left shown in the circle; each startSearch resets it to 15, and each searchCountDown
	 * call lowers it by one.
	 */
	private int scanCountDownTime;
	/**圆形样式的字体大小*/
	private final int TEXT_SIZE_COUNT_DOWN = 70;
	/**不是圆形样式的字体大小*/
	private final int TEXT_SIZE_NOT_COUNT_DOWN = 16;
	/**圆形倒计时文本框*/
	private TextView scanCountDownTV;
	/**绑定小贴士*/
	private PrizeProviderIntroductionDialog bindingTipDialog;
	/**复位提示对话框*/
	private AlertDialog resetDialog;
	private ScanBLEPresenter scanBLEPresenter;
	/**
	 * Set when a matching device is chosen and cleared on bind failure or at the end of the
	 * success path; while it is true, item taps are ignored and the BLE callbacks change the
	 * status text.
	 */
	private boolean isBinding;

	private void assignViews() {
		txtAlertSearch = (TextView) findViewById(R.id.txtAlertSearch);
		listBLE = (ListView) findViewById(R.id.listBLE);
		scanCountDownTV = (TextView) findViewById(R.id.device_searching_count_down);
	}

	protected void setListener() {
		bleAdapter = new ScanBLEAdapter(this);
		listBLE.setAdapter(bleAdapter);
		listBLE.setOnItemClickListener(this);
		scanCountDownTV.setOnClickListener(this);
		scanBLEPresenter = new ScanBLEPresenterImpl(this, this);
		
	}

	private void initData() {
		titleMiddleTv.setText(R.string.bind_bracelet);
		scanCountDownTime = SCAN_COUNT_DOWN_TIME;
		scanCountDownTV.setText(scanCountDownTime+"");
		// The scan callback, the BLE callback and the service binding made here are all released
		// in onDestroy, so additions here need a matching removal there.
		scanBLEPresenter.addScanCallback();
		BLEHandler.get().registerCallback(bleAction);
		Intent intent = new Intent(this,ListenerService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		// This runs after setListener because startSearch uses the presenter created there.
		startSearch();
	}
	
	/** 选择绑定的蓝牙设备 */
	private void bindBLE(int position) {
		if(!isBinding){
			BLEDevice bleDevice = bleAdapter.getItemByPos(position);
			// A device is accepted only if its name contains "UTeamsFit" or "ID" as a
			// case-sensitive substring. A device without a name is not accepted.
			String deviceName = bleDevice.getName();
			boolean contains = deviceName != null && deviceName.contains("UTeamsFit");
			if(!contains)
				contains = deviceName != null && deviceName.contains("ID");
			// The scan is stopped and isBinding is set before the bind request is sent, so the
			// list cannot start a second bind meanwhile.
			if (contains) {
				/**停止扫描*/
				scanBLEPresenter.stopSearch();
				//显示绑定中
				isBinding = true;
				scanCountDownTV.setEnabled(false);
				scanCountDownTV.setTextSize(TEXT_SIZE_NOT_COUNT_DOWN);
				scanCountDownTV.setText(R.string.binding);
				// The bind request goes to ListenerService as a started-service intent; its result
				// comes back through onBindBLESucceed or onBindBLEFail.
				Intent intent = new Intent(this,ListenerService.class);
				intent.setAction("com.jaldano.action.BIND_BLE");
				intent.putExtra("name", bleDevice.getName());
				intent.putExtra("address", bleDevice.getAddress());
				intent.putExtra("rssi", bleDevice.getRssi());
				startService(intent);
			} else {
				// On a name mismatch, isBinding stays false, so the user can dismiss the prompt
				// and pick another device.
				PrizeProviderIntroductionDialog dialog = new PrizeProviderIntroductionDialog(ScanBLEActivity.this);
				dialog.setTitle(getString(R.string.warm_prompt));
				dialog.SetIntroduction(getString(R.string.bracelet_name_not_match));
				dialog.SetIntroductionTextGravity(Gravity.CENTER);
				dialog.setConfirmTVText(getString(R.string.i_have_know));
				dialog.show();
			}
		}
	}
	
	/**
	 * 连接中
	 * @param bleDevice
	 */
	private void connectingBLE(BLEDevice bleDevice) {
		// This text is used as state: descriptorWriteCallback compares the view's text against it
		// to choose between showing the reset dialog and finishing with success.
		scanCountDownTV.setText(R.string.connecting);
	}
	
	/**
	 * 点击扫描到的蓝牙进行连接
	 * @param bleDevice
	 */
	private void connectBLE(BLEDevice bleDevice){
		String address = bleDevice.getAddress();
		// A null or empty address is skipped without attempting a connection.
		if(!TextUtils.isEmpty(address)){
			BLEHandler.get().connect(address);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assignViews();
		setListener();
		initData();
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
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("=======onDestroy=======");
		scanBLEPresenter.removeScanCallback();
		BLEHandler.get().unregisterCallback(bleAction);
		unbindService(conn);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.device_searching_count_down:
				startSearch();
			break;

			default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		BLEDevice bleDevice = bleAdapter.getItemByPos(position);
		bindBLE(position);
	}

	private void startSearch() {
		txtAlertSearch.setText(R.string.searching_bracelet);
		scanCountDownTime = SCAN_COUNT_DOWN_TIME;
		scanCountDownTV.setTextSize(TEXT_SIZE_COUNT_DOWN);
		// 开始倒计时
		scanCountDownTV.setText(scanCountDownTime+"");
		// The countdown view is disabled during a scan so a tap cannot restart it; scanStopShow
		// re-enables it as a refresh button.
		scanCountDownTV.setEnabled(false);
		scanBLEPresenter.startSearch();
	}

	@Override
	public void startSearchShow() {

	}

	@Override
	public void stopSearchShow() {
		// View changes are posted with runOnUiThread, so the presenter can call this from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scanStopShow();
			}
		});
	}

	private void scanStopShow() {
		// The message reports the adapter's count; for example, three devices found gives
		// "搜索到3蓝牙设备！", and the prompt then switches to selecting a device.
		if (bleAdapter.getCount() == 0) {
			DialogUtils.showToast(this, "没有搜索到蓝牙设备！");
		} else {
			DialogUtils
					.showToast(this, "搜索到" + bleAdapter.getCount() + "蓝牙设备！");
			txtAlertSearch.setText(R.string.please_select_device);
		}
		//停止搜索后还原字体大小
		scanCountDownTV.setTextSize(TEXT_SIZE_NOT_COUNT_DOWN);
		scanCountDownTV.setText(R.string.click_refresh);
		scanCountDownTV.setEnabled(true);
	}

	@Override
	public void addScanBLE(final BLEDevice bleDevice) {
		runOnUiThread(new Runnable() {
			public void run() {
				showBLESpace();
				bleAdapter.addItem(bleDevice);
			}
		});
	}
	
	@Override
	public void setBleListChecked(int position) {
		
	}

	@Override
	public void clearBLEList() {
		bleAdapter.clearItems();
	}

	@Override
	public void disenableBtn() {

	}

	public void enableBtn() {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	@Override
	public void openNext(final BLEDevice bleDevice) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	private void showBLESpace() {
		
	}
	
	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_scan_ble);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	public void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void findSlideShowView() {
		
	}

	@Override
	public void searchCountDown() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The value is not clamped here, so the number of calls the presenter makes
				// decides how far it counts; for example, 15 calls take it from 15 to 0.
				scanCountDownTime -- ;
				scanCountDownTV.setText(scanCountDownTime+"");
			}
		});
	}
	
	@Override
	public void onBindBLESucceed(BLEDevice bleDevice) {
		connectingBLE(bleDevice);
	}
	
	@Override
	public void onBindBLEFail(String failStr) {
		// Failure restores the refresh button and clears isBinding, so another device can be
		// chosen.
		scanCountDownTV.setText(R.string.click_refresh);
		scanCountDownTV.setEnabled(true);
		isBinding = false;
		requestFail(failStr);
	}
	
	/**连接蓝牙的回调*/
	private BLEAction bleAction = new BLEAction() {
		@Override
		public void receiveCMD(final byte[] data) {
			
		}
		
		@Override
		public void sendCMDCallback() {
			LogUtil.e("ScanBLEActivity sendCMDCallback");
			/**绑定的时候*/
			try {
				// The 500 ms pause happens on the calling thread before the status update is
				// posted, and the text changes only while a bind is in progress.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isBinding){
							scanCountDownTV.setText(R.string.reconnecting);
						}
					}
				});
			}
		}
		
		@Override
		public void notifyException(final int exception) {
			
		}
		
		@Override
		public void descriptorWriteCallback() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.e("======ScanBLEActivity 连接成功=====");
					if (isBinding) {
						// If the text still reads "connecting", set by onBindBLESucceed, the first
						// descriptor write shows the reset dialog and changes the text to "reset".
						// Any later descriptor write while binding falls to the success branch,
						// which dismisses that dialog and closes the screen.
						if (scanCountDownTV.getText().toString()
								.equals(getString(R.string.connecting))) {
							AlertDialog dialog = new AlertDialog.Builder(
									ScanBLEActivity.this)
									.setTitle("温馨提示")
									.setMessage("MAC获取成功，请耐心等待手环复位完成，程序将自动跳出此界面...")
									.setCancelable(false)
									.setPositiveButton(
											" ",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 通过反射让对话框在点击按钮后不关闭
													try {  
														 // The field is looked up on the dialog's superclass,
														 // and any failure is only printed, leaving the
														 // dialog's default button behaviour in place.
														 Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
														 field.setAccessible(true);  
														 field.set(dialog, false);  
													} catch (Exception e) {  
														 e.printStackTrace();  
													} 
												}
											}).create();
							Window window = dialog.getWindow();
							window.setGravity(Gravity.BOTTOM);
							window.getAttributes();
							dialog.show();
							// The dialog is kept so the success branch can dismiss it before the
							// activity finishes.
							resetDialog = dialog;
							scanCountDownTV.setText(R.string.reset);
						} else {
							scanCountDownTV
									.setTextSize(TEXT_SIZE_NOT_COUNT_DOWN);
							scanCountDownTV.setText(R.string.bind_succeed);
							try {
								Thread t = new Thread();
								t.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Toast.makeText(ScanBLEActivity.this, "绑定OK", Toast.LENGTH_LONG).show();
							if (resetDialog != null) {
								resetDialog.dismiss();
							}
							finish();
							isBinding = false;
						}
					}
				}
			});
		}
	};
	
	
	/**
	 * Assigned only when the service connection delivers the service; it stays null until then.
	 */
	private ListenerService listenerService;
	
	ServiceConnection conn = new ServiceConnection() {
		
		/** 获取服务对象时的操作 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to ListenerService.MyBinder, matching the service bound in
			// initData.
			ListenerService.MyBinder binder = (ListenerService.MyBinder) service;

			listenerService = binder.getService();
			// This registration routes bind results from the service to onBindBLESucceed and
			// onBindBLEFail.
			listenerService.setOnBindBLEListener(ScanBLEActivity.this);
		}

		/** 与服务断开连接时的操作 */
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	
}
