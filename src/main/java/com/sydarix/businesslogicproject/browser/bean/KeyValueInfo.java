/*
 * Mutable pair of a string key and a string value; both start null and the setters accept any
 * value, null included.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class KeyValueInfo{
	private String key;
	private String value;
	public final void setKey(String key) {
		this.key = key;
	}
	public final String getKey() {
		return key;
	}
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
}
