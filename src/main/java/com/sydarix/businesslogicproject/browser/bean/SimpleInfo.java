/*
 * Plain holder of public fields for a titled link with image, description and count.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class SimpleInfo {

	public String title;
	public String url;
	public String imageUrl;
	public String description;
	public int count;

}
