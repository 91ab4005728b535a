// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNBleDevice (QN smart-scale SDK, not served by any registry):
// a scale found by a scan. State 1 means it is on.
package com.kitnew.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class QNBleDevice implements Parcelable {

	private final String mac;
	private final String deviceName;
	private final String model;
	private final int deviceState;

	QNBleDevice(String mac, String deviceName, String model, int deviceState) {
		this.mac = mac;
		this.deviceName = deviceName;
		this.model = model;
		this.deviceState = deviceState;
	}

	public String getMac() {
		return mac;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getModel() {
		return model;
	}

	public int getDeviceState() {
		return deviceState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mac);
		dest.writeString(deviceName);
		dest.writeString(model);
		dest.writeInt(deviceState);
	}

	public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
		@Override
		public QNBleDevice createFromParcel(Parcel in) {
			return new QNBleDevice(in.readString(), in.readString(), in.readString(), in.readInt());
		}

		@Override
		public QNBleDevice[] newArray(int size) {
			return new QNBleDevice[size];
		}
	};
}
