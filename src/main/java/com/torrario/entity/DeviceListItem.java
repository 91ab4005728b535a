/*
 * Pairs a Bluetooth LE device with a flag that tells whether a connection to it is under way, one
 * object per device row.
 */
package com.torrario.entity;

import org.zenvero.ble.mode.BLEDevice;

public class DeviceListItem {

    private BLEDevice device;

    /**
     * Starts false until setIsConnecting is called.
     */
    private boolean isConnecting;

    public BLEDevice getDevice() {
        return device;
    }

    public void setDevice(BLEDevice device) {
        this.device = device;
    }

    public boolean getIsConnecting() {
        return isConnecting;
    }

    public void setIsConnecting(boolean isConnecting) {
        this.isConnecting = isConnecting;
    }

}
