/*
 * Describes a newer app version reported by the server: name, change notes, date and download URL.
 * Only updateContent and downloadUrl can be read back; versionName and updateDate have setters
 * only.
 */
package com.torrario.entity;

/**
 * 服务器上的新版本信息
 */
public class Version {
	private String versionName;
	private String updateContent;
	private String updateDate;
	private String downloadUrl;

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
