package com.sydarix.businesslogicproject.browser.bean;

/**
 * One row of the app ranking (table app_rank, or the server's app list). The download url is
 * also read as getUrl.
 */
public final class AppInfo {

	private int id;
	private String appName;
	private String downUrl;
	private String imageUrl;
	private int installNum;
	private String lastVersionCode;
	private String packageName;
	private String releaseDate;
	private int sequence;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final int getInstallNum() {
		return installNum;
	}

	public final void setInstallNum(int installNum) {
		this.installNum = installNum;
	}

	public final void setLastVersionCode(String lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/** The download url: the page the ranking opens for an app that is not installed. */
	public final String getUrl() {
		return downUrl;
	}
}
