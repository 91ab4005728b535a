/*
 * Holds one device's notification switches as plain booleans next to a dId key, in the shape
 * NoticeOnOffDao stores as a single row of NOTICE_ON_OFF. When reading, the DAO builds an empty
 * instance and fills it through the setters. When writing, it reads the getters back into
 * statement parameters. Each getter and setter therefore stays tied to one column.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Notification switches (call, SMS and the message apps), per device.
 */
public class NoticeOnOff {

	/**
	 * Primary key of the row. Because it is a primitive, an unset value is 0, and the DAO still
	 * treats 0 as a real key.
	 */
	private long dId;
	/**
	 * Each switch below gets its own INTEGER column, stored as 1 for true and 0 for false. A new
	 * instance starts with all of them false.
	 */
	private boolean callonOff;
	private boolean msgonOff;
	private boolean emailonOff;
	private boolean facebookonOff;
	private boolean QQonOff;
	private boolean sinaonOff;
	private boolean twitteronOff;
	private boolean wxonOff;
	private boolean whatsapponOff;
	private boolean messengeronOff;
	private boolean linkedinonOff;
	private boolean instagramonOff;
	private boolean lineonOff;

	/**
	 * Left empty for the DAO, which creates the object first and then sets every field from the
	 * cursor.
	 */
	public NoticeOnOff() {
	}

	/**
	 * Arguments follow the DAO's property ordinals: dId first, then the thirteen switches. All but
	 * dId are booleans, so two swapped arguments at a call site still compile and set the wrong
	 * switch.
	 */
	public NoticeOnOff(long dId, boolean callonOff, boolean msgonOff, boolean emailonOff,
			boolean facebookonOff, boolean QQonOff, boolean sinaonOff, boolean twitteronOff,
			boolean wxonOff, boolean whatsapponOff, boolean messengeronOff, boolean linkedinonOff,
			boolean instagramonOff, boolean lineonOff) {
		this.dId = dId;
		this.callonOff = callonOff;
		this.msgonOff = msgonOff;
		this.emailonOff = emailonOff;
		this.facebookonOff = facebookonOff;
		this.QQonOff = QQonOff;
		this.sinaonOff = sinaonOff;
		this.twitteronOff = twitteronOff;
		this.wxonOff = wxonOff;
		this.whatsapponOff = whatsapponOff;
		this.messengeronOff = messengeronOff;
		this.linkedinonOff = linkedinonOff;
		this.instagramonOff = instagramonOff;
		this.lineonOff = lineonOff;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public boolean getCallonOff() {
		return callonOff;
	}

	public void setCallonOff(boolean callonOff) {
		this.callonOff = callonOff;
	}

	public boolean getMsgonOff() {
		return msgonOff;
	}

	public void setMsgonOff(boolean msgonOff) {
		this.msgonOff = msgonOff;
	}

	public boolean getEmailonOff() {
		return emailonOff;
	}

	public void setEmailonOff(boolean emailonOff) {
		this.emailonOff = emailonOff;
	}

	public boolean getFacebookonOff() {
		return facebookonOff;
	}

	public void setFacebookonOff(boolean facebookonOff) {
		this.facebookonOff = facebookonOff;
	}

	public boolean getQQonOff() {
		return QQonOff;
	}

	public void setQQonOff(boolean QQonOff) {
		this.QQonOff = QQonOff;
	}

	public boolean getSinaonOff() {
		return sinaonOff;
	}

	public void setSinaonOff(boolean sinaonOff) {
		this.sinaonOff = sinaonOff;
	}

	public boolean getTwitteronOff() {
		return twitteronOff;
	}

	public void setTwitteronOff(boolean twitteronOff) {
		this.twitteronOff = twitteronOff;
	}

	public boolean getWxonOff() {
		return wxonOff;
	}

	public void setWxonOff(boolean wxonOff) {
		this.wxonOff = wxonOff;
	}

	public boolean getWhatsapponOff() {
		return whatsapponOff;
	}

	public void setWhatsapponOff(boolean whatsapponOff) {
		this.whatsapponOff = whatsapponOff;
	}

	public boolean getMessengeronOff() {
		return messengeronOff;
	}

	public void setMessengeronOff(boolean messengeronOff) {
		this.messengeronOff = messengeronOff;
	}

	public boolean getLinkedinonOff() {
		return linkedinonOff;
	}

	public void setLinkedinonOff(boolean linkedinonOff) {
		this.linkedinonOff = linkedinonOff;
	}

	public boolean getInstagramonOff() {
		return instagramonOff;
	}

	public void setInstagramonOff(boolean instagramonOff) {
		this.instagramonOff = instagramonOff;
	}

	public boolean getLineonOff() {
		return lineonOff;
	}

	public void setLineonOff(boolean lineonOff) {
		this.lineonOff = lineonOff;
	}
}
