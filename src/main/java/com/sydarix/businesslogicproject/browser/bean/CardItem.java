package com.sydarix.businesslogicproject.browser.bean;

/**
 * One entry of a home card (table card_module). Public fields, filled by
 * BrowserDao.getItemsByType: title from name, url from linkurl, content from subtitle and type
 * from viewtype.
 */
public final class CardItem {

	public int id;
	public int mType;
	public String typeName;
	public int downNum;
	public String imageUrl;
	public String url;
	public String title;
	public int isApp;
	public int sequence;
	public String content;
	public int viewState;
	public int type;

}
