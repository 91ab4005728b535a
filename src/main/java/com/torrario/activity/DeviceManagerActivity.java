/*
 * Shows the one bound BLE device, read from the address and name saved in EnvShare, as a list row
 * with a connected or disconnected status and a connecting spinner, and lets the user unbind it or
 * open a scan screen. onCreate binds ListenerService, registers bleAction with BLEHandler and
 * builds the presenter, and onResume rebuilds the list. Unbinding goes from the button to
 * UnbindBLEFragment, then onDeleteBLE, then presenter.delEquipment, which answers through
 * onUnbindDevSucceed or onUnbindDevFail. Connection progress from ListenerService and from
 * bleAction sets the connecting flag of item 0 on the UI thread, and onDestroy undoes both
 * registrations.
 */
package com.torrario.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.entity.DeviceListItem;
import com.torrario.fragment.UnbindBLEFragment;
import com.torrario.mvp.presenter.DeviceManagerPresenter;
import com.torrario.mvp.view.IDeviceManagerView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.library.utils.LogUtil;

public class DeviceManagerActivity extends BaseFragmentActivity implements UnbindBLEFragment.OnDeleteBLEListner, IDeviceManagerView, ListenerService.OnBLEConnectResultListener {

	/**
	 * Holds at most one item, because initBLEList clears it and adds only the saved device, so
	 * every other method works on index 0 only.
	 */
	private List<DeviceListItem> bindDeviceList = new ArrayList<DeviceListItem>();
	/**
	 * Passed to sysOpenBLE; onActivityResult closes the screen when this request comes back
	 * cancelled.
	 */
	public static final int REQUEST_CODE_OPENBLE = 10001;
	private EnvShare envShare;
	private DeviceManagerPresenter presenter;
	private LinearLayout hasNotDeviceLL;
	private ListView bindDeviceListView;
	private Drawable connectedDrawable;
	private Drawable disConnectDrawable;
	/**
	 * Registered in initData and unregistered in onDestroy; only descriptorWriteCallback does
	 * anything, ending the connecting state of the row.
	 */
	private BLEAction bleAction = new BLEAction() {

		@Override
		public void sendCMDCallback() {

		}

		@Override
		public void receiveCMD(byte[] characteristicByte) {

		}

		@Override
		public void notifyException(int exception) {

		}

		@Override
		public void descriptorWriteCallback() {
			// The adapter and the row views may only be touched on the UI thread, so the update is
			// posted there.
			DeviceManagerActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// With no bound device the list is empty, so the flag is skipped but the
					// adapter is still refreshed.
					if (bindDeviceList.size() > 0) {
						DeviceListItem bleListItem = bindDeviceList.get(0);
						bleListItem.setIsConnecting(false);
					}
					bindDeviceListAdapter.notifyDataSetChanged();
				}
			});

		}

	};
	/**
	 * Builds each row straight from bindDeviceList by position; getCount is the list size, so the
	 * list shows zero or one row.
	 */
	private BaseAdapter bindDeviceListAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			ViewHolder viewHolder = null;
			// Recycled rows reuse the ViewHolder saved in the tag, so the layout is inflated and
			// looked up only once per row view.
			if (convertView == null) {

				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(DeviceManagerActivity.this).inflate(R.layout.bind_device_list_item, null);

				viewHolder.parentLL = (RelativeLayout) convertView.findViewById(R.id.bind_deivce_list_item_parent_rl);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.parentLL.getLayoutParams();
				// Fixes the row height at 71 dp, converted to pixels for the screen density.
				lp.height = DensityUtils.dp2px(DeviceManagerActivity.this, 71);
				viewHolder.parentLL.setLayoutParams(lp);

				viewHolder.nameTV = (TextView) convertView.findViewById(R.id.bind_device_name);
				viewHolder.addressTV = (TextView) convertView.findViewById(R.id.bind_device_address);
				viewHolder.unbindBLE = (TextView) convertView.findViewById(R.id.unbind_txt);
				viewHolder.connectingPB = (ProgressBar) convertView.findViewById(R.id.connecting_pb);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			DeviceListItem deviceListItem = bindDeviceList.get(position);
			boolean isConnecting = deviceListItem.getIsConnecting();
			BLEDevice bleDevice = deviceListItem.getDevice();
			String address = bleDevice.getAddress();
			Log.e("info", "-----------连接时的address----------------------------------" + address);
			// A row shows as connected only when the address contains ':' and BLEHandler reports
			// it connected; an address without a colon always shows the disconnected icon and
			// label.
			if (address.contains(":") && BLEHandler.get().isConnect(address)) {
				viewHolder.unbindBLE.setCompoundDrawables(null, connectedDrawable, null, null);
				viewHolder.unbindBLE.setText("已绑定");
			} else {
				viewHolder.unbindBLE.setCompoundDrawables(null, disConnectDrawable, null, null);
				viewHolder.unbindBLE.setText("已断开");
			}

			// While connecting, the spinner takes the place of the status label; otherwise the
			// label is shown and the spinner removed.
			if (!isConnecting) {
				viewHolder.connectingPB.setVisibility(View.GONE);
				viewHolder.unbindBLE.setVisibility(View.VISIBLE);
			} else {
				viewHolder.connectingPB.setVisibility(View.VISIBLE);
				viewHolder.unbindBLE.setVisibility(View.GONE);
			}

			viewHolder.nameTV.setText(bleDevice.getName());
			viewHolder.addressTV.setText(bleDevice.getAddress());

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return bindDeviceList.size();
		}

		class ViewHolder {
			RelativeLayout parentLL;
			TextView nameTV;
			TextView addressTV;
			TextView unbindBLE;
			ProgressBar connectingPB;
		}
	};
	private Button hasDevAddBtn;
	private Button hasNotDevAddBtn;
	private Button mOperateRec;
    private SportDao sportDao;
	private Switch mSelectSwitch;
	private ListenerService listenerService;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run first, because setListener and initData use the views it looks up.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在这里判断是否连接
		initBLEList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BLEHandler.get().unregisterCallback(bleAction);
		if (listenerService != null) {
			listenerService.removeOnBLEConnectResultCallback(this);
		}
		// Pairs with bindService in initData, which runs before the BLE support check, so the
		// connection exists even when that check finishes the activity.
		unbindService(conn);
	}


	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		hasNotDeviceLL = (LinearLayout) this.findViewById(R.id.activity_device_manager_has_not_device_ll);
		bindDeviceListView = (ListView) this.findViewById(R.id.bind_device_list);
		hasDevAddBtn = (Button) this.findViewById(R.id.activity_device_manager_has_dev_add_btn);
		hasNotDevAddBtn = (Button) this.findViewById(R.id.activity_device_manager_has_not_dev_add_btn);
		mOperateRec = (Button) this.findViewById(R.id.operate);
		mSelectSwitch = (Switch) this.findViewById(R.id.bractcher_switch);
	}

	private void setListener() {
		// The activity is the click listener for all four views; onClick dispatches them by id.
		hasDevAddBtn.setOnClickListener(this);
		hasNotDevAddBtn.setOnClickListener(this);
		mOperateRec.setOnClickListener(this);
		mSelectSwitch.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.device_manager);
		Intent intent = new Intent(this, ListenerService.class);
		// Binding is asynchronous: listenerService stays null until onServiceConnected, which is
		// why onDestroy and onServiceDisconnected check for null.
		bindService(intent, conn, Service.BIND_AUTO_CREATE);
		BLEHandler.get().registerCallback(bleAction);
		envShare = new EnvShare(this);
        sportDao = new SportDao(this);
		presenter = new DeviceManagerPresenter(this);
		connectedDrawable = getResources().getDrawable(R.drawable.ble_connected);
		disConnectDrawable = getResources().getDrawable(R.drawable.icon_unbind);
		// setCompoundDrawables draws nothing for a drawable without bounds, so both get their
		// minimum size here.
		connectedDrawable.setBounds(0, 0, connectedDrawable.getMinimumWidth(), connectedDrawable.getMinimumHeight());
		disConnectDrawable.setBounds(0, 0, disConnectDrawable.getMinimumWidth(), disConnectDrawable.getMinimumHeight());
		bindDeviceListView.setAdapter(bindDeviceListAdapter);

		// Without BLE support the screen shows a toast and closes; otherwise it asks the system to
		// turn Bluetooth on if it is off.
		if (!BLEHandler.get().isSupportBLE()) {
			DialogUtils.showToast(this, R.string.alert_unsupported_ble);
			finish();
			return;
		} else {
			if (!BLEHandler.get().isOpenBLE()) {
				// 请求打开 Bluetooth
				BLEHandler.get().sysOpenBLE(this, REQUEST_CODE_OPENBLE);
			}
		}
	}

	private void initBLEList() {
		// An empty saved address means no device is bound, so the list stays empty and the button
		// offers binding.
		bindDeviceList.clear();
		String address = envShare.getBleConnectedAddr();
		if (!TextUtils.isEmpty(address)) {
			// The connecting state comes from the launching intent on every resume, defaulting to
			// false when the extra is absent.
			boolean isBLEConnecting = getIntent().getBooleanExtra("isBLEConnecting", false);
			String name = envShare.getBleConnectedName();

			BLEDevice bleDevice = new BLEDevice(name, address, 0);
			DeviceListItem deviceListItem = new DeviceListItem();
			deviceListItem.setDevice(bleDevice);
			deviceListItem.setIsConnecting(isBLEConnecting);
			bindDeviceList.add(deviceListItem);
			bindDeviceListAdapter.notifyDataSetChanged();

			// Only the label changes here; onClick decides between unbind and scan by the list
			// size, not by this text.
			hasDevAddBtn.setText(R.string.unbind);
		} else {
			bindDeviceListAdapter.notifyDataSetChanged();
			hasDevAddBtn.setText(R.string.bind_dev);
		}
	}

	private void unbindBLE(String mac) {
		// Shows a confirmation dialog whose listener is this activity, so confirming leads to
		// onDeleteBLE with the same address.
		UnbindBLEFragment unbindBLEFragment = new UnbindBLEFragment(mac);
		unbindBLEFragment.setOnDeleteBLEListner(this);
		unbindBLEFragment.show(getSupportFragmentManager(), null);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_device_manager);
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findCalendarView() {

	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	protected void onSelDate(String dateStr) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.activity_device_manager_has_dev_add_btn:
		case R.id.activity_device_manager_has_not_dev_add_btn:
			// Both add buttons behave alike: with a device listed they open the unbind dialog;
			// with none they open ScanBLEActivity when the switch is checked, or ScanIDBLEActivity
			// when not, and close this screen.
			if (bindDeviceList.size() > 0) {
				DeviceListItem bleListItem = bindDeviceList.get(0);
				BLEDevice bleDevice = bleListItem.getDevice();
				unbindBLE(bleDevice.getAddress());
			} else {
				//跳转到扫描界面
				if (mSelectSwitch.isChecked()) {
					startActivity(new Intent(this, ScanBLEActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, ScanIDBLEActivity.class));
					finish();
				}
			}
			break;
		case R.id.operate:
			startActivityForResult(new Intent(this, OperateRecordActivity.class), 1);
			finish();
		default:
			break;
		}

	}

	@Override
	public void onDeleteBLE(String mac) {
		// The waiting dialog is closed in onUnbindDevSucceed.
		showWaitingDialog("正在解绑设备，请稍候……");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; in March the field is 2 and
		// month becomes 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Today's sport record goes to the presenter and comes back in onUnbindDevSucceed, where
		// its steps and mileage are reset.
		Sport sport = sportDao.getDaySport(year, month, day);
		LogUtil.e("sport.getSteps():" + sport.getSteps());
		LogUtil.e("sport.getMileage():" + sport.getMileage());
		presenter.delEquipment(mac, sport, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user declined to turn Bluetooth on, so the screen is closed.
		if (requestCode == REQUEST_CODE_OPENBLE && resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.e("=======已绑定服务========");
			// The binder is cast to ListenerService.MyBinder to get the service itself, then this
			// activity registers for its connect results.
			listenerService = ((ListenerService.MyBinder) service).getService();
			listenerService.addOnBLEConnectResultCallback(DeviceManagerActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (listenerService != null) {
				listenerService.removeOnBLEConnectResultCallback(DeviceManagerActivity.this);
			}
		}
	};

	@Override
	public void onUnbindDevSucceed(String mac, Sport sport) {
		// A disconnect is requested from ListenerService only for a non-empty, colon-form address
		// that BLEHandler reports as connected.
		if (!TextUtils.isEmpty(mac)) {
			if (mac.contains(":")) {
				if (BLEHandler.get().isConnect(mac)) {
					Intent intent = new Intent(this, ListenerService.class);
					intent.setAction("com.jaldano.action.MANUAL_DISCONNECT_BLE");
					intent.putExtra("mac", mac);
					startService(intent);
				}
			}
		}
		// The solmeza band layer keeps its own bind: the band is told, or, not linked, the bind ends here.
		if (BleSharedPreferences.getInstance().getIsBind() && TextUtils.equals(mac, BleSharedPreferences.getInstance().getBindDeviceAddr())
				&& ProtocolUtils.getInstance().setUnBind() != ProtocolUtils.SUCCESS) {
			// Runs only when the band layer holds a bind to this same address and setUnBind did
			// not return SUCCESS; because of the && order, setUnBind is tried only for a matching
			// bound address.
			Calendar now = Calendar.getInstance();
			ProtocolUtils.getInstance().enforceUnBind(new Date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)));
		}
		// Clearing the saved address and name makes initBLEList show no device on the next resume.
		envShare.setBleConnectedAddr("");
		envShare.setBleConnectedName("");
        // Today's steps and mileage are zeroed and saved back through the DAO.
        sport.setSteps(0);
        sport.setMileage(0);
        sportDao.updateOrInsert(sport);
		// The list and button are reset at once instead of waiting for the next resume.
		bindDeviceList.clear();
		bindDeviceListAdapter.notifyDataSetChanged();
		hasDevAddBtn.setText(R.string.bind_dev);
		closeWaitingDialog();
		Toast.makeText(this, "解绑ok", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onUnbindDevFail(String failStr) {
		requestFail(failStr);
		Toast.makeText(this, "解绑失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBLEConnectFail() {
		LogUtil.e("========onBLEConnectFail=========");
		// The update is posted to the UI thread, and skipped when no device is listed, so the
		// row's spinner is hidden again.
		DeviceManagerActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (bindDeviceList.size() > 0) {
					DeviceListItem bleListItem = bindDeviceList.get(0);
					bleListItem.setIsConnecting(false);
					bindDeviceListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onStartConnectBLE() {
		// Marks the row as connecting so the spinner replaces the status label until a fail or
		// descriptor-write callback clears it.
		DeviceManagerActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (bindDeviceList.size() > 0) {
					DeviceListItem bleListItem = bindDeviceList.get(0);
					bleListItem.setIsConnecting(true);
					bindDeviceListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

}
