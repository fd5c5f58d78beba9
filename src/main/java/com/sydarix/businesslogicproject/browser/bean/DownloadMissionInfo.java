/*
 * Mutable record of one download: an id, source url, total size, local path and file name, and the
 * amount downloaded. toString prints them all on one line that ends in a newline.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class DownloadMissionInfo {
	private int id;
	private String url;
	private long total;
	private String path;
	private String name;
	private long downloaded;
	@SuppressWarnings("unused")
	private boolean isPaused;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取下载文件地址
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * 设置下载文件地址
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	public final long getTotal() {
		return total;
	}

	public final void setTotal(long total) {
		this.total = total;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * downloaded has a setter but no getter, so it can be read back only through toString.
	 */
	public final void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	@Override
	public final String toString() {
		return "DownloadMissonInfo [id=" + id + ", url=" + url + ", total="
				+ total + ", path=" + path + ", name=" + name + ", downloaded="
				+ downloaded + ", isPause=" + isPaused + "]\n";
	}

}
