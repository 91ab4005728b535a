// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (AMap location SDK, not served by any registry).
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		/** GPS and network together. */
		Hight_Accuracy
	}

	boolean needAddress = true;
	boolean onceLocation;
	boolean onceLocationLatest;
	boolean mockEnable;
	long interval = 2000;
	boolean locationCacheEnable = true;

	/** Hight_Accuracy is the only mode: the client listens to GPS and network both. */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	/** One fix, the freshest to come, then stop. */
	public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
		this.onceLocationLatest = onceLocationLatest;
		return this;
	}

	/** Android scans Wi-Fi for the network provider on its own. */
	public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	/** When on, the last known fix is handed over at once, before fresh ones arrive. */
	public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
		this.locationCacheEnable = locationCacheEnable;
		return this;
	}
}
