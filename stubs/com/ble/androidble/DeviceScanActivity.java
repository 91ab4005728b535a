// Stand-in for com.ble.androidble.DeviceScanActivity, the screen of the BLE blood-pressure /
// blood-glucose meter module (not served by any registry). It scans for Bluetooth LE devices for
// ten seconds and lists those found, name and address; the extra "scanKind" ("bloodPress" or
// "bloodSweet") names the meter sought. Talking to a meter needs the module's own protocol, which
// this stand-in does not have, so the list only shows what is in range.
package com.ble.androidble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class DeviceScanActivity extends Activity {

	private static final long SCAN_PERIOD = 10000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> found = new HashSet<String>();
	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> devices;
	private TextView statusTv;
	private boolean scanning;

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (found.add(device.getAddress())) {
						String name = device.getName();
						devices.add((name == null ? "Unknown device" : name) + "\n" + device.getAddress());
					}
				}
			});
		}
	};

	private final Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView kindTv = new TextView(this);
		kindTv.setText("Meter: " + getIntent().getStringExtra("scanKind"));
		statusTv = new TextView(this);
		ListView listView = new ListView(this);
		devices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(devices);
		root.addView(kindTv);
		root.addView(statusTv);
		root.addView(listView);
		setContentView(root);
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			statusTv.setText("Bluetooth is off");
			return;
		}
		found.clear();
		devices.clear();
		scanLeDevice(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanLeDevice(false);
	}

	private void scanLeDevice(boolean enable) {
		if (enable && !scanning) {
			handler.postDelayed(stopScan, SCAN_PERIOD);
			scanning = bluetoothAdapter.startLeScan(scanCallback);
			statusTv.setText(scanning ? "Scanning\u2026" : "Scan failed");
		} else if (!enable && scanning) {
			handler.removeCallbacks(stopScan);
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
			statusTv.setText("Scan finished");
		}
	}
}
