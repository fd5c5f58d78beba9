/*
 * One entry of the list HistoryManager returns. It holds page title, url, date, logo url and
 * count, plus the top-level and full domain names that HistoryManager compares when it merges
 * saved websites into the history.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class NetHistoryInfo {
	private String id;
	private String title;
	private String url;
	private String date;
	private String logoUrl;
	/**
	 * HistoryManager sets count to 0 for websites it adds that had no matching history entry.
	 */
	private int count;
	/**
	 * Both domain names start as the empty string rather than null, so an entry whose domains were
	 * never set returns "" from its getters.
	 */
	private String topDomainName = "";
	private String domainName = "";

	public final String getId() {
		return id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setDate(String date) {

		this.date = date;
	}

	public final String getDate() {
		return date;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getLogoUrl() {
		return logoUrl;
	}

	public final void setTopDomainName(String topDomainName) {
		this.topDomainName = topDomainName;
	}

	public final String getTopDomainName() {
		return topDomainName;
	}

	public final void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public final String getDomainName() {
		return domainName;
	}

	@Override
	public final String toString() {
		return "NetHistoryInfo [id=" + id + ", title=" + title + ", url=" + url
				+ ", date=" + date + ", count=" + count + ", logoUrl="
				+ logoUrl + ", topDomainName=" + topDomainName
				+ ", domainName=" + domainName + "]\n";
	}

}
