/*
 * Manages one GATT connection to a bound BLE device and sends every outgoing write through a
 * single queue, one at a time. connect() or reConnect() opens the link. The GATT callback turns
 * connection, service-discovery and descriptor events into listener calls posted on mHandler, and
 * a disconnect on a bound device schedules a scan and a delayed reconnect. Outgoing bytes go
 * write() → enqueue() → nextRequest() → internalWriteCharacteristic(), and mOperationInProgress
 * keeps a single write in flight until a write callback, a 2 s timeout, service discovery or a
 * descriptor write clears it. Incoming notifications are copied into 20-byte frames and handed to
 * Protocol, and init(context) must run before getInstance() returns a non-null manager.
 */
package com.solmeza.multi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solmeza.multi.cmd.BaseCmdUtil;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.DebugLog;
import com.solmeza.multi.util.UartLogUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {
    private static final String TAG = BleManager.class.getSimpleName();
    /**
     * Set only by init(); getInstance() returns null until then, and each init() call replaces it
     * with a new manager.
     */
    private static BleManager mInstance = null;
    private BluetoothGatt mBluetoothGatt;
    public Timer connectTimer;
    public BluetoothDevice device;
    private BleScanTool mBleScanTool = BleScanTool.getInstance();
    private Context mContext;
    /**
     * Bound to the constructing thread's looper. GATT callbacks arrive on binder threads, so
     * listener calls and reconnect steps are posted here, and reConnect() clears everything
     * pending on this handler.
     */
    private Handler mHandler = new Handler();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Guarded by formatTime(), since SimpleDateFormat is not thread-safe; the pattern yields text
     * such as 14:03:07|042.
     */
    private SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss|SSS",
            Locale.CHINESE);
    // 0: connected, 1: connecting, 2: disconnected
    private int mConnectionState = 2;
    /**
     * 断开连接标志
     */
    private boolean thoroughUnconnect = false;
    private String mBluetoothDeviceAddress;
    private boolean mConnected;
    private CopyOnWriteArrayList<AppBleListener> mListeners = new CopyOnWriteArrayList<AppBleListener>();
    private CopyOnWriteArrayList<byte[]> cmdArrayList = new CopyOnWriteArrayList<byte[]>();
    /**
     * Write characteristics are looked up on the first write of each kind and reset in close(), so
     * a new connection looks them up again from its own gatt.
     */
    private BluetoothGattCharacteristic mWriteNormalGattCharacteristic;
    private BluetoothGattCharacteristic mWriteHealthGattCharacteristic;
    /**
     * True while a GATT write is in flight, and also set on disconnect so queued requests wait
     * until onServicesDiscovered or a successful descriptor write clears it; volatile because
     * binder callbacks and outHandler change it from different threads.
     */
    private volatile boolean mOperationInProgress;

    /**
     * Reads the internal state field, which is set to 0 on a successful connect or when the health
     * notification is enabled, not the system's GATT state.
     */
    public boolean isDeviceConnected() {
        return mConnectionState == 0;
    }

    /**
     * Passing true stops onConnectionStateChange from scheduling reConnect() after a disconnect;
     * close() and reConnect() do not check it.
     */
    public void setCanConnect(boolean thoroughUnconnect) {
        this.thoroughUnconnect = thoroughUnconnect;
    }

    public String getMac() {
        return mBluetoothDeviceAddress;
    }

    /**
     * Asks the system BluetoothManager for the GATT state of the bound address stored in
     * preferences, which may differ from mBluetoothDeviceAddress and from mConnectionState; the
     * result is a BluetoothProfile STATE_* value.
     */
    public int getConnectionState() {
        return mBluetoothManager.getConnectionState(
                mBluetoothAdapter.getRemoteDevice(BleSharedPreferences
                        .getInstance().getBindDeviceAddr()),
                BluetoothProfile.GATT);
    }


    /**
     * init BleManager
     * @param context Context
     */
    public static void init(Context context) {
        mInstance = new BleManager(context);
    }

    /**
     * @return the mInstance
     */
    public static BleManager getInstance() {
        return mInstance;
    }

    /**
     * Must run on a thread with a Looper, because mHandler and outHandler use the no-argument
     * Handler constructor; mWriteHandler also takes the calling thread's looper.
     */
    public BleManager(Context context) {
        mContext = context;
        mBluetoothManager = mBleScanTool.getBluetoothManager();
        mBluetoothAdapter = mBleScanTool.getBluetoothAdapter();
        mWriteHandler = new PendingHandler(Looper.myLooper());
    }

    public void setBleListener(AppBleListener bleLisener) {
        // A listener already in the list is skipped, so registering it twice still gives one call
        // per event.
        if (bleLisener != null && !mListeners.contains(bleLisener)) {
            mListeners.add(bleLisener);
        }
    }

    public void removeListener(AppBleListener bleLisener) {
        if (bleLisener != null && !mListeners.isEmpty()) {
            mListeners.remove(bleLisener);
        }
    }

    public void clearListener() {
        // Iterates a snapshot of the copy-on-write list, so removing inside the loop does not
        // throw, and the list ends empty.
        for (AppBleListener mListen : mListeners) {
            mListeners.remove(mListen);
        }
    }

    /**
     * Each listener call is posted to mHandler rather than made on the callback thread.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status,
                                            int newState) {
            DebugLog.d("onConnectionStateChange[status:" + status + "->newState:" + newState + "]" + mBluetoothDeviceAddress);

            UartLogUtil.recordWrite("连接状态", new byte[]{(byte)status, (byte)newState});


            // Only a successful connect counts; STATE_CONNECTED with a non-success status falls
            // through both branches and changes nothing.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AppBleListener mListen : mListeners) {
                            mListen.onBLEConnected(gatt);
                        }
                    }
                });
                // Attempts to discover services after successful connection.
                DebugLog.d("Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
                // State 0 is set here and again when the health notification is enabled;
                // onDescriptorWrite posts onBLEConnected only if the state is not already 0.
                mConnectionState = 0;

            } else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Holds the write queue closed while disconnected; it reopens in
                // onServicesDiscovered after the next connection.
                mOperationInProgress = true;
                // Protocol hears of the loss only when the link had reached state 0, so a failed
                // attempt while still connecting (state 1) reports no disconnect.
                if (BleSharedPreferences.getInstance().getIsBind() && mConnectionState == 0) {
                    ProtocolUtils.getInstance().setDisConnect();
                }
                mConnectionState = 2;

                String mac = BleSharedPreferences.getInstance().getBindDeviceAddr();
                // Auto-reconnect needs a stored bound address, the bind flag, Bluetooth on and
                // setCanConnect(false); reConnect() repeats the bind and Bluetooth checks itself.
                if (!TextUtils.isEmpty(mac) && isBind()
                        && BleScanTool.getInstance().isBluetoothOpen()
                        && !thoroughUnconnect) {
                    reConnect(mac, false);
                }

                // Posted after reConnect, whose removeCallbacksAndMessages(null) would otherwise
                // drop it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d("onBLEDisConnected");
                        for (AppBleListener mListen : mListeners) {
                            mListen.onBLEDisConnected(mBluetoothDeviceAddress);
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            DebugLog.d("-------onServicesDiscovered : " + (status == BluetoothGatt.GATT_SUCCESS));
            // On failure nothing is retried, and mOperationInProgress stays set, so queued writes
            // keep waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DebugLog.d("连接设备服务成功...");
                // Reopens the queue and starts any write requested while the link was down, before
                // notifications are enabled below.
                mOperationInProgress = false;
                nextRequest();
                BleGattAttributes.enablePeerDeviceNotifyNormal(gatt, true);
                BleGattAttributes.enablePeerDeviceNotifyHealth(gatt, true);
                // Protocol connect is skipped for the first connection and for one that follows a
                // reboot command, as read from preferences.
                if (!BleSharedPreferences.getInstance().getIsFirst() && !BleSharedPreferences.getInstance().getIsRebootCmd()) {
                    ProtocolUtils.getInstance().setConnect();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AppBleListener mListen : mListeners) {
                            mListen.onServiceDiscover(gatt, status);
                        }
                    }
                });
            } else {
                DebugLog.d("连接设备服务失败...");
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            DebugLog.d("--------------------onDescriptorWrite");
            boolean success = (status == BluetoothGatt.GATT_SUCCESS);
            if (success) {
                DebugLog.d("descriptor.getCharacteristic().getUuid() = " + descriptor.getCharacteristic().getUuid());
               // A finished descriptor write also releases the queue, so the next queued write
               // starts.
               mOperationInProgress = false;
                nextRequest();
                if (BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                    // Reads the first byte of the written value; 0x01 is the first byte of the
                    // standard enable-notification value 01 00.
                    boolean enabled = descriptor.getValue()[0] == 0x01;
                    DebugLog.d("enabled characteristic : " + enabled);
                    if (enabled) {
                        // Enabling the health notification marks the connection complete, so state
                        // 0 and onBLEConnected follow unless the state is already 0.
                        if (BleGattAttributes.NOTIFY_UUID_HEALTH.equals(descriptor.getCharacteristic().getUuid())) {
                            if (mConnectionState != 0) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (AppBleListener mListen : mListeners) {
                                            mListen.onBLEConnected(gatt);
                                        }
                                    }
                                });
                                mConnectionState = 0;
                            }
                        } else if (BleGattAttributes.NOTIFY_UUID_NORMAL.equals(descriptor.getCharacteristic().getUuid())) {
                            String mac = BleSharedPreferences.getInstance().getBindDeviceAddr();
                            // After the normal notification is on, the health one is requested; if
                            // that request cannot be issued on a bound device, the link is rebuilt
                            // with reConnect().
                            if (!BleGattAttributes.enablePeerDeviceNotifyHealth(gatt, true) && !TextUtils.isEmpty(mac) && isBind()) {
                                DebugLog.d("reConnect5");
                                reConnect(mBluetoothDeviceAddress, false);
                            }
                        }
                    }
                }
            } else {
                // Any failed descriptor write on a bound device with a stored, non-empty address
                // triggers a full reconnect to the current address.
                if (BleSharedPreferences.getInstance().getBindDeviceAddr() != null && !BleSharedPreferences.getInstance().getBindDeviceAddr().equals("")
                        && (BleSharedPreferences.getInstance().getIsBind())) {
                    DebugLog.d("reConnect6");
                    reConnect(mBluetoothDeviceAddress, false);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            DebugLog.d("--------------------onCharacteristicChanged");
            // BaseCmdUtil.copy fills a fixed 20-byte buffer, and that buffer is what is logged in
            // hex and passed to both Protocol calls.
            byte[] recDatas = new byte[20];
            BaseCmdUtil.copy(characteristic.getValue(), recDatas);
            StringBuilder sbs = new StringBuilder();
            sbs.append(formatTime(new Date()))
                    .append(" : receive > ")
                    .append("[" + ByteDataConvertUtil.bytesToHexString(recDatas)
                            + "]").append("\r\n");
            UartLogUtil.recordRealTime(sbs.toString());

            sbs.delete(0, sbs.length() - 1);
            DebugLog.d("接收数据=" + ByteDataConvertUtil.bytesToHexString(recDatas));
            // The same frame goes to the general parser first and then to the health callback.
            Protocol.getInstance().ReceiveDatafromBle(recDatas);
            Protocol.getInstance().callBackHealth(recDatas);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            byte[] value = characteristic.getValue();
            DebugLog.d("--------------------onCharacteristicWrite:" + ByteDataConvertUtil.bytesToHexString(value));
            DebugLog.d("-------------------------发送消息成功..----------------还有**" + mTaskQueue.size() + "条**消息未发送--");
            // Cancels the 2 s timeout posted by internalWriteCharacteristic, then releases the
            // queue; status is not read, so a write that reports failure also advances the queue.
            outHandler.removeMessages(0);
            mOperationInProgress = false;
            nextRequest();
        }

    };

    /**
     * 连接设备
     *
     * @param address 硬件设备的地址
     * @return 连接是否成功操作成功
     */
    public boolean connect(String address) {
        boolean bResult = false;
        // Always tears down any previous gatt first, which also empties the write queue, even when
        // the address turns out to be null.
        close();
        DebugLog.d("connect----address:" + address);
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            DebugLog.d("BluetoothAdapter not initialized or unspecified address");
            return false;
        }

        // Listeners receive the address field as it stands when the posted runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLog.d("connecting" + mListeners.size());
                for (AppBleListener mListen : mListeners) {
                    mListen.onBLEConnecting(mBluetoothDeviceAddress);
                }
            }
        });

        mConnectionState = 1;

        device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found  Unable. to connect.");
            DebugLog.d("Device not found  Unable. to connect. 不连接设备");
            return false;
        }

        DebugLog.d("device=" + device.getName() + ":" + device.getAddress());

        if (device.getName() != null && !device.getName().equals("")) {
            BleSharedPreferences.getInstance().setDeviceName(device.getName());
        }
        // autoConnect is false, so this is a direct connection attempt; the outcome arrives in
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(mContext, false,
                mGattCallback); // connect to the GATT server on the devic
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        // True only means the attempt was started, not that the device is connected.
        bResult = true;
        DebugLog.d("testconnect4" + " device.connectGatt");
        return bResult;
    }

    /**
     * Connects to an already-resolved device without the close(), connecting notification or state
     * 1 that connect() performs.
     */
    public void setUpmBluetoothGatt(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            device = bluetoothDevice;
            mBluetoothDeviceAddress = device.getAddress();
            mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false,
                    mGattCallback); // connect to the GATT server on the devic
        }
    }

    /**
     * disconnect device
     */
    public void close() {
        DebugLog.d("close..................");
        mConnected = false;
        // With no gatt, only mConnected is cleared, and mConnectionState is left as it was.
        if (mBluetoothGatt != null) {
            DebugLog.d("connectClose.......");
            // Queued writes for the old link are dropped and the queue flag reset before the gatt
            // goes away.
            clearTaskQueue();
            mWriteHealthGattCharacteristic = null;
            mWriteNormalGattCharacteristic = null;
            mBluetoothGatt.disconnect();
            // The cache refresh runs between disconnect() and close(), while the gatt object can
            // still be used.
            refreshDeviceCache(mBluetoothGatt);
            mBluetoothGatt.close();
            mBluetoothGatt = null;

            if (BleSharedPreferences.getInstance().getIsBind() && mConnectionState == 0) {
                ProtocolUtils.getInstance().setDisConnect();
            }
            mConnectionState = 2;
        }
    }

    public void reConnect(String newAddress, boolean isFirst) {
        if (BleSharedPreferences.getInstance().getIsBind() && BleScanTool.getInstance().isBluetoothOpen()) {

            DebugLog.d("***********************reConnect**************************newAddress=" + newAddress);
            if (newAddress != null) {
                mBluetoothDeviceAddress = newAddress;
            }
            // Cancels every runnable on mHandler, including an earlier reconnect and any listener
            // call posted but not yet run.
            mHandler.removeCallbacksAndMessages(null);
            if (BleScanTool.getInstance().isNeedScanDevice()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProtocolUtils.getInstance().scanDevices(true,
                                10 * 1000L);
                    }
                });
            }

            // Connects 12 s later, which is 2 s after the 10 s scan above ends; the address is
            // read when the runnable runs, so the newest reConnect() address is used.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mBluetoothDeviceAddress)) {
                        connect(mBluetoothDeviceAddress);
                    }
                }
            }, 12000L);
        }
    }

    /**
     * Also reopens the queue, so the next enqueue() starts writing at once if a gatt exists.
     */
    public synchronized void clearTaskQueue() {
        mTaskQueue.clear();
        mOperationInProgress = false;
    }

    private boolean isBind() {
        return BleSharedPreferences.getInstance().getIsBind();
    }

    private String formatTime(Date date) {
        // Called from binder callbacks and writer threads alike, so access to the shared formatter
        // is serialized on it.
        synchronized (sdf3) {
            return sdf3.format(date);
        }
    }


    /**
     * Calls the non-public BluetoothGatt.refresh() by reflection to clear the cached service
     * table; any failure is only logged.
     */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            Method localMethod = gatt.getClass().getMethod("refresh",
                    new Class[0]);
            if (localMethod != null)
                localMethod.invoke(gatt);
        } catch (Exception localException) {
            DebugLog.d(localException.getMessage());
        }
    }

    /**
     * FIFO of pending writes, guarded by this object's monitor through the synchronized methods.
     */
    private final Queue<Request> mTaskQueue = new LinkedList<>();

    /**
     * Posts write(cmd) through mWriteHandler only when pending() reports false; returns postF's
     * result, or false when the call is refused.
     */
    public synchronized boolean writeForce(final byte[] cmd) {
        boolean result = false;
        if (!mWriteHandler.pending()) {
            result = mWriteHandler.postF(new Runnable() {
                @Override
                public void run() {
                    write(cmd);
                }
            });
        } else {
            DebugLog.d("invalid state.(write)");
        }
        return result;
    }

    /**
     * Logs the bytes, then sends them to the health or the normal write characteristic according
     * to BaseCmdUtil.isHealthCmd; nothing is queued when there is no gatt.
     */
    public synchronized void write(byte[] value) {
        if (mBluetoothGatt == null) {
            DebugLog.d("mBluetoothGatt is null!");
            return;
        }

        StringBuilder sbs = new StringBuilder();
        sbs.append(formatTime(new Date()))
                .append("write : send > ")
                .append("[" + ByteDataConvertUtil.bytesToHexString(value)
                        + "]").append("\r\n");
        DebugLog.d(sbs.toString());
        UartLogUtil.recordRealTime(sbs.toString());
        sbs.delete(0, sbs.length() - 1);

        if (BaseCmdUtil.isHealthCmd(value)) {
            // If the lookup returns null, write(gatt, ...) drops the bytes, and the lookup is
            // tried again on the next health write.
            if (mWriteHealthGattCharacteristic == null)
                mWriteHealthGattCharacteristic = BleGattAttributes
                        .getHealthWriteCharacteristic(mBluetoothGatt);
            DebugLog.d("写入健康数据...");
            write(mBluetoothGatt, mWriteHealthGattCharacteristic, value);
        } else {
            if (mWriteNormalGattCharacteristic == null)
                mWriteNormalGattCharacteristic = BleGattAttributes
                        .getNormalWriteCharacteristic(mBluetoothGatt);
            DebugLog.d("写入正常数据...");
            write(mBluetoothGatt, mWriteNormalGattCharacteristic, value);
        }
    }

    /**
     * 添加一条发送消息
     *
     * @param request 请求
     */
    public synchronized boolean enqueue(final Request request) {
        boolean enqueue = false;
        if (request != null) {
            mTaskQueue.add(request);
            enqueue = true;
            DebugLog.d("-------------------------添加了1条消息,消息队列里面有<" + mTaskQueue.size() + ">条消息等待发送 " +
                    "mOperationInProgress:" + mOperationInProgress + "-------------------------");
            nextRequest();
        }
        return enqueue;
    }

    private synchronized void write(BluetoothGatt gatt,
                                    BluetoothGattCharacteristic characteristic, byte[] value) {

        // A null characteristic drops the value here without queueing it.
        if (characteristic != null
                && (characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            DebugLog.d("向蓝牙设备发送数据---write [" + ByteDataConvertUtil.bytesToHexString(value) + "]");
            enqueue(Request.newWriteRequest(characteristic, value));
        }
    }

    /**
     * Pairs a target with its bytes. The bytes go into the characteristic only when the request is
     * dequeued, because one cached characteristic object is shared by every queued write of its
     * kind.
     */
    protected static final class Request {
        private BluetoothGattCharacteristic characteristic;
        private byte[] value;

        private Request(BluetoothGattCharacteristic characteristic,
                        byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newWriteRequest(
                BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(characteristic, value);
        }
    }

    private PendingHandler mWriteHandler;

    /**
     * Starts at most one write. If a write cannot start, that request is discarded and the next
     * one is tried recursively, so a run of failures drains the queue; for example, queue A,B with
     * no gatt leaves the queue empty and the flag false.
     */
    private synchronized void nextRequest() {
        DebugLog.d("...mOperationInProgress:" + mOperationInProgress);
        if (!mOperationInProgress) {
            final Request request = mTaskQueue.poll();
            //没有了直接返回
            if (request == null) {
                return;
            }


            final BluetoothGattCharacteristic characteristic = request.characteristic;
            characteristic.setValue(request.value);
            final boolean result;
            // Set before the write call so the completion callback, which clears it, cannot run
            // before it is set.
            mOperationInProgress = true;
            result = internalWriteCharacteristic(characteristic);
            if (!result) {
                mOperationInProgress = false;
                nextRequest();
            }
        }
    }

    /*
     * Writes the characteristic (its value is already set) and starts the 2 second write timeout.
     */
    private boolean internalWriteCharacteristic(
            BluetoothGattCharacteristic characteristic) {
        // Returns false, without posting a timeout, when there is no gatt, no characteristic, or
        // the characteristic has neither write property.
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            return false;
        }
        if (characteristic == null)
            return false;

        final int charaProp = characteristic.getProperties();
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            DebugLog.d("-------------------------发送消息..----------------还有**" + mTaskQueue.size() + "条**消息未发送--");
            DebugLog.d("gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
            // The health notification characteristic and its client configuration descriptor are
            // read only for logging and do not affect the result.
            BluetoothGattCharacteristic nCharacteristic = gatt.getService(BleGattAttributes.SERVICE_UUID).getCharacteristic(BleGattAttributes.NOTIFY_UUID_HEALTH);
            BluetoothGattDescriptor receiver = null;
            if (nCharacteristic != null) {
                receiver = nCharacteristic.getDescriptor(BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID);
                byte[] nValue = nCharacteristic.getValue();
                if (nValue != null) {
                    boolean enabled = nValue[0] == 0x01;
                    DebugLog.d("Characteristic(" + nCharacteristic.getUuid() + ")" + enabled);
                } else {
                    DebugLog.d("Characteristic value is null");
                }
            } else {
                DebugLog.d("Characteristic is nulll");
            }
            if (receiver != null) {
                byte[] nValue = receiver.getValue();
                if (nValue != null) {
                    boolean enabled = nValue[0] == 0x01;
                    DebugLog.d("receiver(" + receiver.getUuid() + ")" + enabled);
                } else {
                    DebugLog.d("receiver value is null");
                }
            } else {
                DebugLog.d("receiver is null....................");
            }

            // The timeout is posted before writeCharacteristic, so the completion callback that
            // removes message 0 finds it already queued.
            outHandler.sendEmptyMessageDelayed(0,2000L);

            final boolean result = gatt.writeCharacteristic(characteristic);
            return result;
        } else {
            return false;
        }
    }

    /**
     * Message 0 is the write timeout. If 2 s pass with the flag still set, the in-flight write is
     * abandoned and the next queued request starts.
     */
    private Handler outHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mOperationInProgress){
                DebugLog.d("超时了...");
                mOperationInProgress = false;
                nextRequest();
            }

        }
    };
}
