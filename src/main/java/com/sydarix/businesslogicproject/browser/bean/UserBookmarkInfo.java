/*
 * Mutable bookmark record with id, title, url and image url, plus int fields count, delete, index,
 * flag and sort, each with a getter and setter. BookmarkManager appends one with only title and
 * image url set, so its other fields stay null or 0.
 */
package com.sydarix.businesslogicproject.browser.bean;

public final class UserBookmarkInfo {

	private int id;
	private String title;
	private String url;
	private String imageUrl;
	/**
	 * count, delete, index, flag and sort are plain ints with no range check; any value is stored
	 * as given.
	 */
	private int count;
	private int delete;
	private int index;
	private int flag;
	private int sort;

	public final int getSort() {
		return sort;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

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

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getDelete() {
		return delete;
	}

	public final void setDelete(int delete) {
		this.delete = delete;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Prints every field except sort, on one line with no trailing newline.
	 */
	@Override
	public final String toString() {
		return "NetUserBookMark [id=" + id + ", title=" + title + ", url="
				+ url + ", imageUrl=" + imageUrl + ", count=" + count
				+ ", delete=" + delete + ", index=" + index + ", flag=" + flag
				+ "]";
	}

}
