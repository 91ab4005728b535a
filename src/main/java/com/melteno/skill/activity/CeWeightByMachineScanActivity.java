/*
 * Scans for Bluetooth LE scale devices through QNBleApi and lists each device once by MAC address.
 * A row's connect button opens CeWeightByMachineActivity with the chosen device and a QNUser built
 * from the current app user. The scan button toggles scanning, leaving the screen stops it, and
 * destroying the screen disconnects all devices. The devices list is shared between the scan
 * callback, which appends to it, and DeviceListAdapter, which renders it, so each change is
 * followed by notifyDataSetChanged. Connecting stops the scan first and waits 150 ms before
 * building the user and starting the next screen.
 */
package com.melteno.skill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNUser;
import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.bean.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CeWeightByMachineScanActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView mListView;
    private Button scanBtn;

    private QNBleApi qnBleApi;

    private DeviceListAdapter deviceListAdapter;

    /**
     * Filled only by the scan callback and cleared at each scan start; the adapter reads it by
     * position.
     */
    private final List<QNBleDevice> devices = new ArrayList<QNBleDevice>();

    /**
     * Builds an intent for CeWeightByMachineActivity, not this class, carrying the user under the
     * key "user" and the device under "device".
     */
    public static Intent getCallIntent(Context context, QNUser user, QNBleDevice device) {
        Intent intent = new Intent(context, CeWeightByMachineActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("device", device);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters: setListener and initData use the views that findView looks up, and those come
     * from the layout set in setBaseContentView.
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.activity_ce_weight_by_machine_device_lv);
        scanBtn = (Button) findViewById(R.id.activity_ce_weight_by_machine_scan_btn);
    }

    private void setListener() {
        scanBtn.setOnClickListener(CeWeightByMachineScanActivity.this);
    }

    private void initData() {
        titleMiddleTv.setText("扫描仪器");
        qnBleApi = QNApiManager.getApi(this);
        deviceListAdapter = new DeviceListAdapter();
        mListView.setAdapter(deviceListAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button toggles: pressing it while a scan runs stops it, otherwise a fresh scan
        // starts.
        switch (v.getId()) {
            case R.id.activity_ce_weight_by_machine_scan_btn:
                if (qnBleApi.isScanning()) {
                    Log.e("info", "执行不扫描");
                    doStopScan();
                } else {
                    Log.e("info", "执行扫描");
                    doStartScan();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the scan from running while the screen is paused; doStopScan does nothing if no
        // scan is active.
        doStopScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any connections held by the API instance when the screen goes away.
        qnBleApi.disconnectAll();
    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        finish();
    }

    /**
     * Scan-state fields written only inside the scan callback; doStartScan resets isFirstRecord to
     * true so the first result of each scan is added without a lookup.
     */
    private boolean isFirstRecord = true;
    private String firstMac;
    private String compareMac;

    void doStopScan() {
        // The guard keeps the label and the stop call in step with the real scan state, so a
        // second call, as from onPause after a button press, has no effect.
        if (qnBleApi.isScanning()) {
            scanBtn.setText("开始扫描");
            qnBleApi.stopScan();
        }
    }

    void doStartScan() {
        if (!qnBleApi.isScanning()) {
            isFirstRecord = true;
            scanBtn.setText("停止扫描");
            // Clearing before the scan starts lets the first-record branch below add without
            // checking, since the list is then empty.
            devices.clear();
            deviceListAdapter.notifyDataSetChanged();
            qnBleApi.setScanMode(1);
            qnBleApi.setSteadyBodyfat(true);
            // Each result passes through onScan, where reports of an already listed MAC are
            // dropped.
            qnBleApi.startLeScan(null, null, new QNBleScanCallback() {
                @Override
                public void onScan(QNBleDevice bleDevice) {
                    Log.e("info", "name:" + bleDevice.getDeviceName() + " mac:" + bleDevice.getMac() + " model:" + bleDevice.getModel() + " 是否开机:" + bleDevice.getDeviceState());

                    // Later results are only added when their MAC differs from every listed device
                    if (isFirstRecord) {
                        firstMac = bleDevice.getMac();
                        isFirstRecord = false;
                        devices.add(bleDevice);
                        deviceListAdapter.notifyDataSetChanged();
                    } else {
                        // The MAC is compared against every listed device. A result whose MAC is
                        // not yet listed is appended once.
                        compareMac = bleDevice.getMac();
                        if (!containsMac(compareMac)) {
                            devices.add(bleDevice);
                        }
                        // Also called when the result was a duplicate, which just redraws the same
                        // rows.
                        deviceListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCompete(int errorCode) {
                    // Only logs the completion code; the list and the button label are not changed
                    // here.
                    Log.i("info", "执行结果:" + errorCode);
                }

            });
        }
    }

    /**
     * Linear search by MAC, so each scan result costs one pass over the list; mac must be
     * non-null, since equals is called on it.
     */
    private boolean containsMac(String mac) {
        for (QNBleDevice d : devices) {
            if (mac.equals(d.getMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the chosen device and the built user to the measuring screen.
     */
    void doConnect(QNBleDevice qnBleDevice) {
        QNUser qnUser = buildUser();
        if (qnUser != null) {
            startActivity(getCallIntent(this, qnUser, qnBleDevice));
        }
    }

    QNUser buildUser() {
        User user = MyApplication.get().getCurrentUser();
        String userId = user.getUserId();
        int height = user.getHeight();
        user.getBirYear();
        user.getBirMonth();
        user.getBirDay();
        String sex = user.getSex();
        // The value from getAge is treated as birthday text, for example "1990-3-7", and parsed
        // below with pattern yyyy-M-d, which also accepts zero-padded parts such as "1990-03-07".
        String birthday = user.getAge();
        birthday.split("-");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        Date date = null;
        // If the text does not match the pattern, the exception is only printed and date stays
        // null, which is then passed to QNUser.
        try {
            date = formatter.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int sex_1 = 0;
        // The sex value becomes 1 when the text contains 男 and 0 for any other text.
        if (sex.contains("男")) {
            sex_1 = 1;
        } else {
            sex_1 = 0;
        }
        QNUser qnUser = new QNUser(userId, height, sex_1, date);
        return qnUser;
    }

    class DeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no separate key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder;
            // Holder reuse: a recycled row keeps its looked-up views in the tag, so only new rows
            // inflate the layout and search for ids.
            if (convertView == null) {
                holder = new DeviceViewHolder();
                convertView = LayoutInflater.from(CeWeightByMachineScanActivity.this).inflate(R.layout.qn_device_list_item, parent, false);
                holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
                holder.macTv = (TextView) convertView.findViewById(R.id.macTv);
                holder.connectBtn = (Button) convertView.findViewById(R.id.connectBtn);
                holder.connectBtn.setText("连接");
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }
            final QNBleDevice device = devices.get(position);
            // The label is the model followed by one of two state texts, chosen by whether
            // getDeviceState equals 1 or any other value.
            holder.nameTv.setText(device.getModel() + "  " + (device.getDeviceState() == 1 ? "开机" : "关机"));
            holder.macTv.setText(device.getMac());
            // The listener is replaced on every bind because a recycled row may now show a
            // different device.
            holder.connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qnBleApi.setReceiveOrIgnoreStorageData(1);
                    doStopScan();
                    
					// The Handler binds to the looper of the thread running getView, the UI
					// thread, so doConnect runs there 150 ms after the scan was told to stop.
					new Handler().postDelayed(new Runnable() {
						public void run() {
                        doConnect(device);
						}
					}, 150);
                }
            });
            return convertView;
        }

        class DeviceViewHolder {
            TextView nameTv;
            TextView macTv;
            Button connectBtn;
        }
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_ce_weight_by_machine);
    }

    @Override
    protected void findCalendarView() {
        // Fills calendar fields declared in the base class from this layout's ids; any id the
        // layout lacks yields null from findViewById.
        calendarView = findViewById(R.id.activity_sport_data_carendar);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        iv_year_left = (ImageView) findViewById(R.id.iv_year_left);
        iv_year_right = (ImageView) findViewById(R.id.iv_year_right);
        tv_year = (TextView) findViewById(R.id.year_text);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);
    }

    /**
     * Empty: this screen takes no action for the slideshow lookup, the right title button or date
     * selection.
     */
    @Override
    protected void findSlideShowView() {
    }

    @Override
    protected void onMainTitleRightButtonClick() {
    }

    @Override
    protected void onSelDate(String date) {
    }
}
