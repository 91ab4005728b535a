package com.solmeza.multi.nativedatabase;

/**
 * Which hand the band is worn on, per device.
 */
public class HandParam {

	private long dId;
	private int hand;

	public HandParam() {
	}

	public HandParam(long dId, int hand) {
		this.dId = dId;
		this.hand = hand;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getHand() {
		return hand;
	}

	public void setHand(int hand) {
		this.hand = hand;
	}
}
