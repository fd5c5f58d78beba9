package com.sydarix.businesslogicproject.browser.bean;

/**
 * One product of the flash-sale card (table card_module_limit). Public fields, filled by
 * BrowserDao.getProductsByType: date from event_show_date, startTime and endTime from the
 * activity times, title from name, url from linkurl, description, price (current price), tag
 * (activity name), stock (popularity), remark and priority (sequence).
 */
public final class CardLimitItem {

	public int id;
	public int mType;
	public String typeName;
	public int downNum;
	public String imageUrl;
	public String url;
	public String title;
	public int isApp;
	public int priority;
	public int top;
	public String startTime;
	public String endTime;
	public String activityCode;
	public String tag;
	public String eventDetailsId;
	public String date;
	public String eventCreateTime;
	public String productInformationId;
	public String productSource;
	public String productIdCode;
	public String verifyStatus;
	public String productCodeReserve;
	public String description;
	public String remark;
	public String productOriginalPrice;
	public String price;
	public String stock;
	public int viewState;
	public int viewType;

}
