package com.jaldano.getfit.db.bean;

/**
 * 预置背景图: the picture's path under the server's background folder.
 */
public class Background {

	private String bgResPath;

	public String getBgResPath() {
		return bgResPath;
	}

	public void setBgResPath(String bgResPath) {
		this.bgResPath = bgResPath;
	}
}
