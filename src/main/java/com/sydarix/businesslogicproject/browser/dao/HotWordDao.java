/*
 * Looks up search suggestions in DatabaseHelper's tables. searchHotWords matches a key against hot
 * words, and searchNavigation matches it against web sites of type 1 with parent 1; both sort by
 * hotlevel descending. Both methods read the static context set by the first getInstance call.
 * Exceptions are not caught: the cursor is closed in finally and the exception passes to the
 * caller.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;

import java.util.ArrayList;

public final class HotWordDao {

	public static ArrayList<WebListInfo> searchHotWords(String key) {
		Cursor cursor = null;
		ArrayList<WebListInfo> hotwordList = new ArrayList<WebListInfo>();
		String selection = null;
		try {
			String[] args = null;
			// A null or empty key leaves selection and args null, so every hot word is returned.
			if (!TextUtils.isEmpty(key)) {
				selection = "hotword like ? or url like ? or keyinfo like ?";
				args = new String[] { "%" + key + "%", "%" + key + "%",
						"%" + key + "%" };
			}

			cursor = DatabaseHelper.getInstance(context).query(
					DatabaseHelper.hotWordTable, null, selection, args, null,
					null, "hotlevel desc");
			while (cursor.moveToNext()) {
				WebListInfo bean = new WebListInfo();
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("hotword")));
				// Tags each bean with type "hotword"; searchNavigation leaves type unset.
				bean.setType("hotword");
				hotwordList.add(bean);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hotwordList;
	}

	public static ArrayList<WebListInfo> searchNavigation(String key) {
		ArrayList<WebListInfo> siteList = new ArrayList<WebListInfo>();
		Cursor cursor = null;
		String[] args = null;
		// With an empty key only the fixed filter applies. Otherwise the parenthesised clause is
		// appended, so the or stays inside it; key "news" gives "type=1 and parent_id=1 and (title
		// like ? or url like ?)" with "%news%" twice.
		String where = "";
		try {
			if (!TextUtils.isEmpty(key)) {
				args = new String[] { "%" + key + "%", "%" + key + "%" };
				where = " and (title like ? or url like ?)";
			}
			cursor = DatabaseHelper.getInstance(context).query(
					DatabaseHelper.webSiteTable, null,
					"type=1 and parent_id=1" + where, args, null, null,
					"hotlevel desc");
			while (cursor.moveToNext()) {
				WebListInfo bean = new WebListInfo();
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setImage(cursor.getString(cursor.getColumnIndex("image")));
				siteList.add(bean);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return siteList;
	}

	private static Context context;
	private static HotWordDao instance;

	private HotWordDao(Context context) {
		HotWordDao.context = context;
	}

	/**
	 * The context from the first call is kept for all later static queries.
	 */
	public static HotWordDao getInstance(Context context) {
		if (instance == null) {
			instance = new HotWordDao(context);
		}
		return instance;
	}
}
