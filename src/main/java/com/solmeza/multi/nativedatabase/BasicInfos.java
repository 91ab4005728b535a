/*
 * Plain bean read and written by BasicInfosDao; it only stores values and checks none of them.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Basic device information (id, firmware, battery percentage in energe), stamped with the phone time,
 * bound address and device name when received; one row per device.
 */
public class BasicInfos {

	/**
	 * D_ID is the table's primary key in BasicInfosDao, which is what limits the table to one row
	 * per dId.
	 */
	private long dId;
	private int deviceId;
	private int firmwareVersion;
	private int energe;
	private long sysTime;
	/**
	 * macAddress and basicName may be null; BasicInfosDao then leaves their columns NULL and reads
	 * them back as null.
	 */
	private String macAddress;
	private String basicName;

	public BasicInfos() {
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getEnerge() {
		return energe;
	}

	public void setEnerge(int energe) {
		this.energe = energe;
	}

	public long getSysTime() {
		return sysTime;
	}

	public void setSysTime(long sysTime) {
		this.sysTime = sysTime;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getBasicName() {
		return basicName;
	}

	public void setBasicName(String basicName) {
		this.basicName = basicName;
	}

	@Override
	public String toString() {
		// The two strings are wrapped in single quotes, so a null name prints as 'null'.
		return "BasicInfos{" + "dId=" + dId
				+ ", deviceId=" + deviceId
				+ ", firmwareVersion=" + firmwareVersion
				+ ", energe=" + energe
				+ ", sysTime=" + sysTime
				+ ", macAddress='" + macAddress + "'"
				+ ", basicName='" + basicName + "'"
				+ "}";
	}
}
