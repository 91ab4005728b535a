/*
 * Decodes raw byte packets from a BLE device and passes each result to a listener for that kind of
 * event. decode chooses a decoder by packet length. The decoder reads a type byte or field values,
 * then calls one of this class's own listener-interface methods, and that method forwards to the
 * listener stored for the event. Each kind of event has one listener field, filled through its
 * setter. A null field means the event is dropped without error.
 */
package com.jaldano.getfit.ble;

import com.jaldano.getfit.ble.listener.IBleCameraListener;
import com.jaldano.getfit.ble.listener.IBlePowerListener;
import com.jaldano.getfit.ble.listener.IBlePulseListener;
import com.jaldano.getfit.ble.listener.IBlePulseStatusListener;
import com.jaldano.getfit.ble.listener.IBleRealTimeListener;
import com.jaldano.getfit.ble.listener.IBleSyncPulseListener;
import com.jaldano.getfit.ble.listener.IBleSyncSleepListener;
import com.jaldano.getfit.ble.listener.IBleSyncSportListener;
import com.jaldano.getfit.ble.listener.IBleVersionListener;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.Sport;

import org.zenvero.ble.decode.IBLEDecode;
import org.zenvero.library.utils.ByteUtil;
import org.zenvero.library.utils.LogUtil;

public class BleDecode implements IBLEDecode, IBleRealTimeListener, IBleSyncSportListener, IBleSyncSleepListener, IBlePulseListener,
		IBleCameraListener, IBleSyncPulseListener, IBlePulseStatusListener,IBlePowerListener,IBleVersionListener {

	/**
	 * Each field receives one kind of event. Every path checks its field for null before calling
	 * it, so any of them may be left unset. A setter replaces the earlier listener rather than
	 * adding a second one.
	 */
	private IBleRealTimeListener realTimeListener;
	private IBleSyncSportListener syncSportListener;
	private IBleSyncSleepListener syncSleepListener;
	private IBlePulseListener pulseListener;
	private IBleCameraListener cameraListener;
	private IBleSyncPulseListener syncPulseListener;
	private IBlePulseStatusListener pulseStatusListener;
	private IBlePowerListener powerListener;//取电量
	private IBleVersionListener versionListener;//取版本号
	public BleDecode() {
		super();

	}

	public IBleCameraListener getCameraListener() {
		return cameraListener;
	}

	public IBlePowerListener getPowerListener() {
		return powerListener;
	}

	public void setPowerListener(IBlePowerListener powerListener) {
		this.powerListener = powerListener;
	}

	public IBleVersionListener getVersionListener() {
		return versionListener;
	}

	public void setVersionListener(IBleVersionListener versionListener) {
		this.versionListener = versionListener;
	}

	public void setCameraListener(IBleCameraListener cameraListener) {
		this.cameraListener = cameraListener;
	}

	public IBlePulseListener getPulseListener() {
		return pulseListener;
	}

	public void setPulseListener(IBlePulseListener pulseListener) {
		this.pulseListener = pulseListener;
	}

	public IBleRealTimeListener getRealTimeListener() {
		return realTimeListener;
	}

	public void setRealTimeListener(IBleRealTimeListener realTimeListener) {
		this.realTimeListener = realTimeListener;
	}

	public IBleSyncSleepListener getSyncSleepListener() {
		return syncSleepListener;
	}

	public void setSyncSleepListener(IBleSyncSleepListener syncSleepListener) {
		this.syncSleepListener = syncSleepListener;
	}

	public IBleSyncSportListener getSyncSportListener() {
		return syncSportListener;
	}

	public void setSyncSportListener(IBleSyncSportListener syncSportListener) {
		this.syncSportListener = syncSportListener;
	}

	public IBleSyncPulseListener getSyncPulseListener() {
		return syncPulseListener;
	}

	public void setSyncPulseListener(IBleSyncPulseListener syncPulseListener) {
		this.syncPulseListener = syncPulseListener;
	}

	public IBlePulseStatusListener getPulseStatusListener() {
		return pulseStatusListener;
	}

	public void setPulseStatusListener(IBlePulseStatusListener pulseStatusListener) {
		this.pulseStatusListener = pulseStatusListener;
	}


	/**
	 * Dispatches on exact length: 2 bytes are typed short messages, 4 bytes are sleep or sport
	 * records, 5 bytes are pulse records and 8 bytes are a real-time step reading. Any other
	 * length, including 13, is at most logged. A null buffer throws when its length is read.
	 */
	@Override
	public void decode(byte[] buffer) {

		int iBufferSize = buffer.length;
		// Logs the first six bytes of any packet that has at least six; the 13-byte branch below
		// logs the rest. Neither log changes which decoder runs.
		if (iBufferSize >= 6) {
			LogUtil.e("buffer[0]:" + buffer[0]);
			LogUtil.e("buffer[1]:" + buffer[1]);
			LogUtil.e("buffer[2]:" + buffer[2]);
			LogUtil.e("buffer[3]:" + buffer[3]);
			LogUtil.e("buffer[4]:" + buffer[4]);
			LogUtil.e("buffer[5]:" + buffer[5]);
		}
		if (iBufferSize == 13) {
			LogUtil.e("buffer[6]:" + buffer[6]);
			LogUtil.e("buffer[7]:" + buffer[7]);
			LogUtil.e("buffer[8]:" + buffer[8]);
			LogUtil.e("buffer[9]:" + buffer[9]);
			LogUtil.e("buffer[10]:" + buffer[10]);
			LogUtil.e("buffer[11]:" + buffer[11]);
			LogUtil.e("buffer[12]:" + buffer[12]);
		}
		switch (iBufferSize) {
		case 2:
			decodeOther(buffer);
			break;
		case 4:
			decodeSync(buffer);
			break;
		case 5:
			decodePulse(buffer);
			break;
		case 8:
			decodeRealTime(buffer);
			break;

		default:
			break;
		}

	}// end decode

	private void decodePulse(byte[] buffer) {
		Pulse pulse = new Pulse(buffer);
		syncPulse(pulse);
	}

	private void decodeOther(byte[] buffer) {
		
		// Masking with 0xFF turns the signed byte into 0..255 so it can match the constants 0xFF
		// down to 0xFB. Any other type value falls through and nothing is sent.
		int iType = buffer[0] & 0xFF;
		if (iType == 0xFF) {
			onCamera();
		} else if (iType == 0xFE) {
			// Byte 1 is read unsigned, so 0x9C gives 156 rather than -100.
			int realHearRate = buffer[1] & 0xFF;
			pulseShow(realHearRate);
		} else if (iType == 0xFD) {// 心率检测状态
			// Only the value 2 reports off; 0, 1 or any other byte reports on.
			boolean isOn = (2 == (buffer[1] & 0xFF) ? false : true);
			LogUtil.e("isOn:" + isOn);
			pulseStatu(isOn);
		}
		else if (iType == 0xFC){
			// The level is passed on unsigned, in the range 0..255.
			int power = (buffer[1] & 0xFF);
			decodePower(power);
		}
		else if (iType == 0xFB){//取版本号
			// Byte 1 holds the version times ten: 0x0C is 12, which gives 1.2f and the string
			// "1.2". String.format uses the default locale, so the decimal separator follows it.
			float fVersion = (buffer[1] & 0xFF)/ 10.0f;
			String strVersion = String.format("%.1f", fVersion);
			decodeVersion(strVersion);
		}
	}

	/**
	 * Forwards exactly as onPower does, so both paths reach the same listener.
	 */
	private void decodePower(int power){

		if (null != powerListener){
			powerListener.onPower(power);
		}
	}

	private void decodeVersion(String version){

		if (null != versionListener){
			versionListener.onVersion(version);
		}
	}


	/**
	 * The high nibble of byte 2 chooses the record kind. For example, 0x85 masks to 0x80 and
	 * becomes a Sleep, while 0x15 masks to 0x10 and becomes a Sport. Every 4-byte packet that is
	 * not sleep is therefore treated as sport. The whole buffer goes to the bean constructor.
	 */
	private void decodeSync(byte[] buffer) {
		int type = buffer[2] & 0xF0;
		if (type == 0x80) {
			Sleep sleep = new Sleep(buffer);
			syncSleep(sleep);
		} else {
			Sport sport = new Sport(buffer);
			syncSport(sport);
		}
	}

	private void decodeRealTime(byte[] buffer) {

		// Bytes 0-3 are read as the timestamp and bytes 4-7 as the step count, each as a four-byte
		// int through ByteUtil.
		int iTimeStamp = ByteUtil.cbyte2intHigh(buffer, 0, 4);
		int iStepCount = ByteUtil.cbyte2intHigh(buffer, 4, 4);
		realTimeShow(iTimeStamp, iStepCount);

	}

	/**
	 * These interface methods let the decoder act as a listener itself; each one forwards only
	 * when its stored listener is set.
	 */
	@Override
	public void realTimeShow(int stamp, int stepCount) {
		if (null != realTimeListener)
			realTimeListener.realTimeShow(stamp, stepCount);
	}

	@Override
	public void syncSleep(Sleep sleep) {
		if (null != syncSleepListener) {
			syncSleepListener.syncSleep(sleep);
		}
	}

	@Override
	public void syncSport(Sport sport) {
		if (null != syncSportListener) {
			syncSportListener.syncSport(sport);
		}
	}

	@Override
	public void pulseShow(int pulse) {
		if (null != pulseListener) {
			pulseListener.pulseShow(pulse);
		}
	}

	@Override
	public void onCamera() {
		if (null != cameraListener) {
			cameraListener.onCamera();
		}
	}

	@Override
	public void syncPulse(Pulse pulse) {
		if (null != syncPulseListener) {
			syncPulseListener.syncPulse(pulse);
		}
	}

	@Override
	public void pulseStatu(boolean isOn) {
		if (null != pulseStatusListener) {
			pulseStatusListener.pulseStatu(isOn);
		}
	}

	@Override
	public void onPower(int power) {
		if (null != powerListener) {
			powerListener.onPower(power);
		}
	}

	@Override
	public void onVersion(String version) {
		if (null != versionListener) {
			versionListener.onVersion(version);
		}
	}
}
