package com.quavaria.bluetoothcommunication.object;

/**
 * One key of the remote: whether it is a rocker (and, if so, held down), the hex data sent on
 * release and on press, the same texts as messages, and whether the key has been set up.
 */
public class ButtonInfo {
	private boolean rocker;
	private boolean down;
	private String mUpData;
	private String mPressData;
	private String mUpMessage;
	private String mPressMessage;
	private boolean mIsSet;

	public boolean isRocker() {
		return rocker;
	}

	public void setRocker(boolean rocker) {
		this.rocker = rocker;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public String getmUpData() {
		return mUpData;
	}

	public void setmUpData(String mUpData) {
		this.mUpData = mUpData;
	}

	public String getmPressData() {
		return mPressData;
	}

	public void setmPressData(String mPressData) {
		this.mPressData = mPressData;
	}

	public void setmUpMessage(String mUpMessage) {
		this.mUpMessage = mUpMessage;
	}

	public void setmPressMessage(String mPressMessage) {
		this.mPressMessage = mPressMessage;
	}

	public void setmIsSet(boolean mIsSet) {
		this.mIsSet = mIsSet;
	}
}
