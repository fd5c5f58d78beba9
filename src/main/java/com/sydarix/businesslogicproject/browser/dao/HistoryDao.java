/*
 * Keeps the browsing history table reached through BrowserDatabaseHelper. It can delete rows (all
 * of them, today's, yesterday's up to now, or one url), list the most visited sites, read a visit
 * count, record a visit and search by title or url. Every method reads the static context, which
 * only the constructor sets, so getInstance must run once before any static method is called.
 * recordVisit inserts a row with count 1 on a url's first visit and adds one to count on later
 * visits; it also copies a logo from DatabaseHelper's web site table. The read methods print
 * exceptions and return whatever list they built so far.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.UrlUtils;

import java.util.ArrayList;

public final class HistoryDao {

	public static void clearAll() {
		SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
		database.delete(BrowserDatabaseHelper.browseHistoryTable, null, null);
	}

	public static void clearToday() {
		SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
		// The date is matched by substring, so any row whose date text contains today's
		// currentDate string is removed.
		database.delete(BrowserDatabaseHelper.browseHistoryTable, "date like '%"
				+ CommonUtils.currentDate() + "%'", null);
	}

	public static void clearYesterday() {
		SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
		// Both bounds are exclusive and compared as text, so the range runs from yesterday's
		// midnight up to the current date-time. This only works while stored dates sort as text
		// the same way as the CommonUtils formats.
		database.delete(BrowserDatabaseHelper.browseHistoryTable, "date>'"
				+ CommonUtils.yesterdayDate() + " 00:00:00' and date< '"
				+ CommonUtils.currentDateTime() + "'", null);
	}

	/**
	 * The url is passed as a bound argument, so only rows with exactly this url match; a null url
	 * deletes nothing.
	 */
	public static void deleteByUrl(String url) {
		String whereStr = null;
		String[] whereArgs = null;
		if (url != null) {
			whereStr = "url=?";
			whereArgs = new String[] { url };
		} else {
			return;
		}
		SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
		database.delete(BrowserDatabaseHelper.browseHistoryTable, whereStr,
				whereArgs);
	}

	/**
	 * Rows are grouped by url and their counts summed, then sorted by that sum descending and date
	 * ascending; for example, two rows for one url with counts 2 and 3 yield one entry with count
	 * 5.
	 */
	public static ArrayList<NetHistoryInfo> getTopSites(int count) {
		ArrayList<NetHistoryInfo> historyList = new ArrayList<NetHistoryInfo>();
		NetHistoryInfo bean = new NetHistoryInfo();

		Cursor cursor = null;
		try {
			SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
			// The row limit is fixed at 8; the argument is not used.
			cursor = database.query(BrowserDatabaseHelper.browseHistoryTable,
					new String[] { "title", "image", "url", "top_domain_name",
							"domain_name", "sum(count) as count", }, null,
					null, "url", null, "count desc,date", 8 + "");

			while (cursor.moveToNext()) {
				bean = new NetHistoryInfo();
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
				bean.setLogoUrl(cursor.getString(cursor.getColumnIndex("image")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setTopDomainName(cursor.getString(cursor
						.getColumnIndex("top_domain_name")));
				bean.setDomainName(cursor.getString(cursor
						.getColumnIndex("domain_name")));
				historyList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return historyList;
	}

	/**
	 * Returns 0 when no row matches or the query fails.
	 */
	public static int getVisitCount(String url) {
		int count = 0;
		String[] selectionArgs = { url };

		Cursor cursor = null;
		try {
			SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
			cursor = database.query(BrowserDatabaseHelper.browseHistoryTable,
					new String[] { "count" }, "url = ?   ", selectionArgs, null,
					null, null);

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// If several rows share the url, each pass overwrites count, so the last row's
					// value is returned.
					count = cursor.getInt(cursor.getColumnIndex("count"));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Synchronized on the HistoryDao instance, so two concurrent calls through the singleton
	 * cannot both see no row and insert twice.
	 */
	public final synchronized void recordVisit(NetHistoryInfo bean) {
		Cursor cursor = null;
		String[] projection = { "id", "title", "date", "url", "count" };
		String[] selectionArgs = { bean.getUrl() };
		try {
			SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
			cursor = database.query(BrowserDatabaseHelper.browseHistoryTable,
					projection, "url = ?   ", selectionArgs, null, null,
					"date desc");

			// No row for this url means a first visit, so a new row is inserted; otherwise the
			// existing count is raised.
			if (cursor.getCount() <= 0) {

				ContentValues values = new ContentValues();
				values.put("id", bean.getId());
				values.put("title", bean.getTitle());
				values.put("date", bean.getDate());
				values.put("url", bean.getUrl());
				values.put("count", 1);
				values.put("top_domain_name", UrlUtils.getTopDomainName(bean.getUrl()));
				values.put("domain_name", UrlUtils.getDomainName(bean.getUrl()));
				Cursor siteCursor = null;
				try {
					// Take the logo of a known web site whose url contains the top domain
					siteCursor = DatabaseHelper.getInstance(context).query(
							DatabaseHelper.webSiteTable,
							new String[] { "image" },
							"url like ?",
							new String[] { "%"
									+ UrlUtils.getTopDomainName(bean.getUrl()) + "%" },
							null, null, null);

					// The image column is set only when a web site matches; otherwise the new row
					// gets no image value.
					if (siteCursor.moveToFirst()) {
						values.put("image", siteCursor.getString(siteCursor.getColumnIndex("image")));
					}
					// The insert sits inside the logo lookup's try, so an exception during that
					// lookup skips the insert and is only printed.
					database.insert(BrowserDatabaseHelper.browseHistoryTable, null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (siteCursor != null) {
						siteCursor.close();
					}
				}
			} else {
				// Every row with this url is incremented, and title and date stay as they were.
				database.execSQL("update "
						+ BrowserDatabaseHelper.browseHistoryTable
						+ "  set   count=count+1  where url=?",
						new Object[] { bean.getUrl() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The key "abc" becomes the pattern "%abc%" on both title and url; a null key drops the filter
	 * and lists every row, newest first.
	 */
	public static ArrayList<WebListInfo> search(String searchText) {
		
		ArrayList<WebListInfo> historyList = new ArrayList<WebListInfo>();
		Cursor cursor = null;
		
		String[] projection = { "id", "image", "title", "date", "url", "count" };
		String where = "title like ? or url like ?";
		String[] selectionArgs = new String[] { "%" + searchText + "%",
				"%" + searchText + "%" };
		try {
			// The patterns above were already built with "null" in them, so they are replaced by
			// null here before querying.
			if (searchText == null) {
				where = null;
				selectionArgs = null;
			}
			SQLiteDatabase database = BrowserDatabaseHelper.getDatabase(context);
			cursor = database.query(BrowserDatabaseHelper.browseHistoryTable,
					projection, where, selectionArgs, null, null,
					"date desc");
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String title = cursor.getString(cursor
							.getColumnIndex("title"));
					String url = cursor.getString(cursor
							.getColumnIndex("url"));
					String image = cursor.getString(cursor
							.getColumnIndex("image"));

					WebListInfo bean = new WebListInfo();
					bean.setTitle(title);
					bean.setUrl(url);
					bean.setImage(image);

					historyList.add(bean);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return historyList;
	}

	/**
	 * Shared by all static methods and set only when the first instance is built.
	 */
	private static Context context;
	private static HistoryDao instance;

	private HistoryDao(Context context) {
		HistoryDao.context = context;
	}

	/**
	 * Only the first call creates the instance; later calls return it and ignore their context.
	 */
	public static HistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryDao(context);
		}
		return instance;
	}
}
