/*
 * Serializable holder of one record's strings, such as names, description, picture address, dates,
 * order and cancel details and hot level, plus an int flag. It is filled through setters and
 * printed by toString.
 */
package com.sydarix.businesslogicproject.browser.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape, so adding, removing
 * or changing fields makes earlier serialized instances fail to deserialize.
 */
public final class NewActivityInfo implements Serializable{
	private String pname;
	private String subname;
	private String pcode;
	private String pdesc;
	private String picAddress;
	private String releasedate;
	private String begindate;
	private String enddate;
	private String orderway;
	private String ordercode;
	private String cancelway;
	private String cancelcode;
	private String hotlevel;
	private String type;
	private String eventtype;
	private String smallPic;
	
	/**
	 * flag is the only non-string field; it stays 0 until setFlag runs.
	 */
	private int flag;
	
	private String extra;
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	public final void setFlag(int flag) {
		this.flag = flag;
	}

	private String picture;

	public final void setPicture(String picture) {
		this.picture = picture;
	}
	
	public final void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	/**
	 * Only pname (getName), picAddress (getImageUrl) and ordercode (getUrl) can be read back; every other field is write-only apart
	 * from toString.
	 */
	public final String getName() {
		return pname;
	}

	public final void setPname(String pname) {
		this.pname = pname;
	}

	public final void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public final void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	/**
	 * Returns picAddress, not picture or smallPic, which are separate fields.
	 */
	public final String getImageUrl() {
		return picAddress;
	}

	public final void setPicAddress(String picAddress) {
		this.picAddress = picAddress;
	}

	public final void setReleasedate(String releasedate) {
		this.releasedate = releasedate;
	}

	public final void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public final void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public final void setOrderway(String orderway) {
		this.orderway = orderway;
	}

	/**
	 * Returns ordercode; the class has no field named url.
	 */
	public final String getUrl() {
		return ordercode;
	}

	public final void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public final void setCancelcode(String cancelcode) {
		this.cancelcode = cancelcode;
	}

	public final void setHotlevel(String hotlevel) {
		this.hotlevel = hotlevel;
	}

	/**
	 * Prints every field except flag, extra and picture, and unlike DownloadMissionInfo and
	 * NetHistoryInfo adds no trailing newline.
	 */
	@Override
	public final String toString() {
		return "NewActivityInfo [pname=" + pname + ", subname=" + subname
				+ ", pcode=" + pcode + ", pdesc=" + pdesc + ", picaddress="
				+ picAddress + ", releasedate=" + releasedate + ", begindate="
				+ begindate + ", enddate=" + enddate + ", orderway="
				+ orderway + ", ordercode=" + ordercode + ", cancelway="
				+ cancelway + ", cancelcode=" + cancelcode + ", hotlevel="
				+ hotlevel + ", type=" + type + ", eventtype=" + eventtype
				+ ", smallPic=" + smallPic + "]";
	}

	public final void setSubname(String subname) {
		this.subname = subname;
	}

	public final void setCancelway(String cancelway) {
		this.cancelway = cancelway;
	}
}
