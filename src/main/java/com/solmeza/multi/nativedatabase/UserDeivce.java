package com.solmeza.multi.nativedatabase;

/**
 * A device bound by a user. Its id is the dId that keys every per-device record.
 */
public class UserDeivce {

	private Long id;
	private long userId;
	private String macAddress;

	public UserDeivce() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	@Override
	public String toString() {
		return "UserDeivce{" + "id=" + id
				+ ", userId=" + userId
				+ ", macAddress='" + macAddress + "'"
				+ "}";
	}
}
