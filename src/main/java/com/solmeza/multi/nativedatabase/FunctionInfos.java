package com.solmeza.multi.nativedatabase;

/**
 * The band's function table: whether it keeps an activity time line and which message apps it can
 * show. notice is set when any of them is supported. Kept in preferences as JSON.
 */
public class FunctionInfos {

	public long dId;
	public boolean timeLine;
	public boolean notice;
	public boolean noticeEmail;
	public boolean noticeFacebook;
	public boolean noticeQQ;
	public boolean noticeSinaWeibo;
	public boolean noticeTwitter;
	public boolean noticeWeixin;
	public boolean whatsapp;
	public boolean messengre;

	public void setDId(long dId) {
		this.dId = dId;
	}

	public boolean isTimeLine() {
		return timeLine;
	}

	public void setNotice(boolean notice) {
		this.notice = notice;
	}

	public boolean getNoticeEmail() {
		return noticeEmail;
	}

	public boolean getNoticeFacebook() {
		return noticeFacebook;
	}

	public boolean getNoticeQQ() {
		return noticeQQ;
	}

	public boolean getNoticeSinaWeibo() {
		return noticeSinaWeibo;
	}

	public boolean getNoticeTwitter() {
		return noticeTwitter;
	}

	public boolean getNoticeWeixin() {
		return noticeWeixin;
	}

	public boolean getWhatsapp() {
		return whatsapp;
	}

	public boolean getMessengre() {
		return messengre;
	}
}
