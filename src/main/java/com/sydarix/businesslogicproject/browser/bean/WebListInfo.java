/*
 * Mutable record of a listed web entry. Title, url and image can be set and read, type can only be
 * set, and toString prints all ten fields on one line.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class WebListInfo {
	private String id;
	private String title;
	private String url;
	private String image;
	private String type;
	private String keyInfo;
	private int indexSort;
	private int platform;
	private String phoneType;
	private int flag;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Fields with no setter (id, keyInfo, indexSort, platform, phoneType and flag) print as null
	 * or 0.
	 */
	@Override
	public final String toString() {
		return "WebListInfo [id=" + id + ", title=" + title + ", url=" + url
				+ ", image=" + image + ", type=" + type + ", keyInfo="
				+ keyInfo + ", indexSort=" + indexSort + ", platform="
				+ platform + ", phoneType=" + phoneType + ", flag=" + flag
				+ "]";
	}

}
