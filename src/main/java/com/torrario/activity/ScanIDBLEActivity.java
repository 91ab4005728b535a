/*
 * Scans for wristband devices, lets the user pick one from a list, asks the server through
 * DeviceManagerPresenter whether it may be bound, then connects, binds and syncs configuration
 * before opening the device manager screen. Scan results reach onFind, which feeds the adapter and
 * a sorted list; the selected position in that list is tracked by index. A bind press stops
 * scanning and passes the chosen entry to addEquipment. Its success callback stores the address,
 * connects and arms a 40-second timeout. From there, service discovery and the protocol events in
 * onSysEvt drive bind mode, config sync and the final screen change.
 */
package com.torrario.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.melteno.adapter.ScanAdapter;
import com.melteno.config.MyPreference;
import com.melteno.db.DbService;
import com.melteno.view.BufferDialog;
import com.melteno.view.MyBaseActivity;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.DebugLog;
import com.torrario.R;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.DeviceManagerPresenter;
import com.torrario.mvp.view.IScanBLEView;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.library.utils.LogUtil;

public class ScanIDBLEActivity extends MyBaseActivity implements
        View.OnClickListener, IScanBLEView {
    private ListView lView;
    private Button btnBind, btnScan;
    /**
     * Both handlers are created while the activity is constructed, so they post to the looper of
     * the constructing thread; adapter updates and protocol calls are routed through them.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    private ArrayList<BleDevice> list = new ArrayList<BleDevice>();
    private Runnable runnable;
    private ScanAdapter adapter;
    /**
     * Position of the chosen device in list, or -1 when nothing is chosen; it is reset on every
     * rescan and remapped after each sort in onFind.
     */
    private int index = -1;
    private MyBroadCastReceiver receiver;// 广播接收器
    private MyPreference pref;
    private BufferDialog mBufferDialog;// 显示循环状态对话框
    private ListenerService.OnBindBLELitener onBindBLELitener;
    private Handler timeHandler = new Handler();
    private boolean isBindBLE = false;
    /**
     * Cleared at the start of each bind and set once config sync completes; the timeout runnable
     * reads it to decide whether to show the failure toast.
     */
    private boolean isBindSucess = false;
    private DbService dbService;
    private DeviceManagerPresenter deviceManagerPresenter;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        dbService=new DbService(this);
        deviceManagerPresenter=new DeviceManagerPresenter(this);
        // The "bind" flag isfirstread is forced to false on entry and set back to true only after
        // config sync completes. Because apply updates the in-memory map at once, the log below
        // already reads false.
        SharedPreferences sharedPreferences= getSharedPreferences("bind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isfirstread",false);
        editor.apply();
        Log.e("im","绑定时isfirstread--------------------------------"+sharedPreferences.getBoolean("isfirstread", true));
        initView();
        addListener();
        addFilter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, so returning to this screen restarts scanning.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ProtocolUtils.getInstance().scanDevices(true);
            }
        });
    }


    @Override
    public void initView() {

        receiver = new MyBroadCastReceiver();// 注册广播对象
        pref = MyPreference.getInstance(this);
        mBufferDialog = new BufferDialog(this);
        lView = (ListView) findViewById(R.id.lv_device);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnScan = (Button) findViewById(R.id.btn_scan);

        adapter = new ScanAdapter(this, null);
        lView.setAdapter(adapter);

        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The click position is stored as the selection and highlighted in the adapter;
                // the bind button later reads list at this index.
                index = arg2;
                adapter.setSelectItem(arg2);
            }
        });
    }

    @Override
    public void addListener() {
        btnBind.setOnClickListener(this);
        btnScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // The list, adapter and selection are cleared together so a stale index cannot
                // point into the new scan results.
                list.clear();
                adapter.clear();
                index = -1;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProtocolUtils.getInstance().scanDevices();
                    }
                });
                break;
            case R.id.btn_bind:
                // Scanning is stopped before the selection is checked, so pressing bind with
                // nothing chosen still ends the scan.
                ProtocolUtils.getInstance().scanDevices(false);
                if (index < 0) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "请先选择手环设备，再进行连接", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    DebugLog.d("bindble aidu");
                    // The dialog may have been dismissed and nulled by an earlier failure or
                    // timeout, so it is rebuilt before use.
                    if(mBufferDialog == null){
                        mBufferDialog = new BufferDialog(this);
                    }
                    if (mBufferDialog != null) {
                        mBufferDialog.show();
                        mBufferDialog.setTitle("开始进行后台验证，请稍后");
                    }
                    // The entry is read from the sorted list, so index must refer to list order,
                    // which onFind preserves.
                    BLEDevice device = new BLEDevice(
                            list.get(index).mDeviceName,
                            list.get(index).mDeviceAddress,
                            list.get(index).mRssi);
                    deviceManagerPresenter.addEquipment(device,this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFind(BleDevice device) {
        super.onFind(device);
        // Only the adapter update is posted to the handler; list itself is changed on the calling
        // thread.
        showList(device);
        // The chosen device is captured before insertion and found again by equality after
        // sorting. For example, if it sat at 0 and the new device sorts ahead of it, index becomes
        // 1.
        BleDevice chosen = index >= 0 && index < list.size() ? list.get(index) : null;
        list.add(device);
        Collections.sort(list);
        if (chosen != null) {
            index = list.indexOf(chosen);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DebugLog.d("onFinish");
    }

    private void showList(final BleDevice device) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.upDada(device);// 将内容显示到listview中
            }
        });
    }

    @Override
    public void onServiceDiscover(BluetoothGatt gatt, int status) {
        super.onServiceDiscover(gatt, status);
        // Once GATT services are found, the bind command is sent; its reply arrives in onSysEvt as
        // BIND_CMD_REQUEST.
        ProtocolUtils.getInstance().setBind();
    }



    @Override
    public void onSysEvt(int evt_base, int evt_type, int error, int value) {
        super.onSysEvt(evt_base, evt_type, error, value);
        // An error of 0 means the band accepted the bind; any other value leaves the dialog open
        // until the 40-second timeout closes it.
        if (evt_type == ProtocolEvt.BIND_CMD_REQUEST.toIndex()) {
            if (error == 0) {
                if (mBufferDialog != null) {
                    mBufferDialog.setTitle("绑定成功，正在同步配置信息");
                } else {
                    Toast.makeText(ScanIDBLEActivity.this, "绑定成功，正在同步配置信息", Toast.LENGTH_LONG).show();
                }
                pref.setIsFirst(true);
                mHandler1.post(new Runnable() {
                    @Override
                    public void run() {

                        // Bind mode is set before config sync starts;
                        // SYNC_EVT_CONFIG_SYNC_COMPLETE later finishes the flow.
                        ProtocolUtils.getInstance().setBindMode(1);

                        ProtocolUtils.getInstance().StartSyncConfigInfo();

                        if (mBufferDialog != null) {
                            mBufferDialog.setTitle("绑定成功，正在同步配置信息\n  系统将自动跳转，请您稍候");
                        }
                    }
                });
            }
        } else if (evt_type == ProtocolEvt.SYNC_EVT_CONFIG_SYNC_COMPLETE
                .toIndex()) {
            if (error == 0) {
                // Set before the delayed step so a timeout that fires in between does not report
                // failure.
                isBindSucess = true;
                // After 200 ms the code sets hasDoBind and isfirstread, switches heart rate to
                // manual mode, opens DeviceManagerActivity, starts all services and closes this
                // screen.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences pref = getSharedPreferences("test", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = pref.edit();
                        editor1.putBoolean("hasDoBind", true);
                        editor1.apply();

                        SharedPreferences sharedPreferences= getSharedPreferences("bind", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isfirstread",true);
                        editor.apply();

                        ProtocolUtils.getInstance().setHeartRateMode(
                                Constants.HEARTRATE_MODE_MANUAL);
                        Intent intent = new Intent(ScanIDBLEActivity.this,
                                DeviceManagerActivity.class);
                        startActivity(intent);
                        MyApplication.startAllService(ScanIDBLEActivity.this);

                        ScanIDBLEActivity.this.finish();
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "配置信息成功,绑定成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }, 200);

            }
        }
    }


    public void addFilter()
    {
        // Only classic discovery ACTION_FOUND broadcasts are received, and they are only logged.
        // The receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(receiver, filter);

    }

    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND))// 找到设备
            {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                DebugLog.d("find" + device.toString());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        // Drops a pending bind timeout so it cannot touch the dialog after the activity is gone.
        timeHandler.removeCallbacks(runnable);
        if (mBufferDialog != null) {
            mBufferDialog.dismiss();
            mBufferDialog = null;
        }
    }


    /**
     * Connects to the address stored in EnvShare and does nothing when that address is empty.
     */
    private void connectBLE() {
        EnvShare share = new EnvShare(this);
        final String address = share.getBleConnectedAddr();
        LogUtil.e("连接蓝牙--->" + address);
        if (!TextUtils.isEmpty(address)) {
            ProtocolUtils.getInstance().connect(address);
        }
    }

    @Override
    public void onBindDevSucceed(BLEDevice bleDevice) {
        if (mBufferDialog != null) {
            mBufferDialog.setTitle("后台验证通过，开始绑定");
        } else {
            Toast.makeText(this, "后台验证通过，开始绑定", Toast.LENGTH_LONG).show();
        }
        // The address and name must be stored before connectBLE, because connectBLE reads the
        // address back from EnvShare.
        EnvShare share = new EnvShare(this);
        share.setBleConnectedAddr(bleDevice.getAddress());
        share.setBleConnectedName(bleDevice.getName());
        isBindSucess = false;
        connectBLE();

        if (onBindBLELitener != null) {
            onBindBLELitener.onBindBLESucceed(bleDevice);
        }
        // Cancels any earlier timeout so repeated successes do not stack runnables.
        timeHandler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // After 40000 ms the dialog is always dismissed. The failure toast appears only
                // when the band is still not connected and config sync has not completed.
                if (ProtocolUtils.getInstance().isAvailable() == ProtocolUtils.DEVICE_NOT_CONNECT) {
                    if (!isBindSucess) {
                        Toast.makeText(ScanIDBLEActivity.this, "绑定失败，请将手环靠近手机重新绑定", Toast.LENGTH_LONG).show();
                    }
                    if (mBufferDialog != null) {
                        mBufferDialog.dismiss();
                        mBufferDialog = null;
                    }
                } else {
                    if (mBufferDialog != null) {
                        mBufferDialog.dismiss();
                        mBufferDialog = null;
                    }
                }
            }
        };
        timeHandler.postDelayed(runnable, 40000);

        LogUtil.e("bleDevice.getAddress():" + bleDevice.getAddress());

        // Logs the bind to the local database with the current user's id, a yyyy-MM-dd HH:mm:ss
        // timestamp and the stored MAC.
        User user=MyApplication.get().getCurrentUser();
        String userid=user.getUserId();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        Date curDate =new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        String macString=new EnvShare(this).getBleConnectedAddr();
        String contextString="用户绑定手环  MAC:"+macString;
        dbService.addRecord(userid,date,contextString);

    }

    @Override
    public void onBindDevFail(String failStr) {
        // The dialog is nulled after dismissal so the next bind press builds a fresh one.
        if (mBufferDialog != null) {
            mBufferDialog.dismiss();
            mBufferDialog = null;
        }
        Toast.makeText(ScanIDBLEActivity.this, "验证未通过，该设备已被绑定", Toast.LENGTH_LONG).show();
    }

    public interface OnBLEConnectResultListener {
        void onStartConnectBLE();

        void onBLEConnectFail();
    }

}
