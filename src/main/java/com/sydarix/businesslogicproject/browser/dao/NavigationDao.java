/*
 * Stores home page bookmarks in DatabaseHelper's user bookmark table, overriding DataManager's
 * operations. getByGroup reads the preference count net_home_count_default (default 10). Group 0
 * returns the non-deleted rows after the first count, group 1 returns all of them by selfsort
 * descending, and any other group returns the first count rows. Removal is soft: a del flag hides
 * rows from every read. clearAll and save act through DataManager.getInstance(context2) rather
 * than this object. Each returned bookmark carries its visit count from HistoryDao.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;

import java.util.ArrayList;

public final class NavigationDao extends DataManager {

	/**
	 * Opened in the constructor; each method reopens it through context if it is null.
	 */
	private SQLiteDatabase database;
	private Context context2;

	public NavigationDao(Context context) {
		super(context);
		database = DatabaseHelper.getInstance(context);
		context2 = context;
	}

	@Override
	public final void insert(UserBookmarkInfo bean) {

		try {
			if (database == null) {
				database = DatabaseHelper.getInstance(context);
			}
			ContentValues value = new ContentValues();

			value.put("title", bean.getTitle());
			value.put("url", bean.getUrl());
			value.put("del", bean.getDelete());
			value.put("indexSort", bean.getIndex());
			value.put("flag", bean.getFlag());
			value.put("count", bean.getCount());
			value.put("image", bean.getImageUrl());
			value.put("selfsort", bean.getSort());

			// An id of 0 is left out, so the table's own default for id applies.
			if (bean.getId() != 0) {
				value.put("id", bean.getId());
			}
			database.insert(DatabaseHelper.userBookmarkTable, null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is deleted here: bookmarks from group 1 whose selfsort is 0 get their list position
	 * as selfsort. For example, [A sort 5, B sort 0, C sort 0] gives B 1 and C 2.
	 */
	@Override
	public final void clearAll() {
		ArrayList<UserBookmarkInfo> bookmarkList = DataManager.getInstance(
				context2).getByGroup(1);
		if(bookmarkList !=  null){
			for (int i = 0; i < bookmarkList.size(); i++) {
				UserBookmarkInfo info = bookmarkList.get(i);
				if (info.getSort() == 0) {
					info.setSort(i);
					DataManager.getInstance(context2).update(info);
				}
			}
		}
	}

	@Override
	public final void save(UserBookmarkInfo info) {
		DataManager.getInstance(context2).insert(info);
	}

	@Override
	public final void update(UserBookmarkInfo info) {
		if (database == null) {
			database = DatabaseHelper.getInstance(context);
		}
		ContentValues values;
		try {
			values = new ContentValues();
			values.put("title", info.getTitle());

			values.put("url", info.getUrl());
			values.put("del", info.getDelete());
			// indexSort and count are written only when nonzero, so 0 keeps the stored value; the
			// other columns are always overwritten.
			if (info.getIndex() != 0) {
				values.put("indexSort", info.getIndex());
			}

			if (info.getCount() != 0) {
				values.put("count", info.getCount());
			}

			values.put("image", info.getImageUrl());

			values.put("selfsort", info.getSort());

			database.update(DatabaseHelper.userBookmarkTable, values,
					"id=" + info.getId(), null);
		} catch (SQLException e) {
		}
	}

	@Override
	public final void setState(int id) {
		if (database == null) {
			database = DatabaseHelper.getInstance(context);
		}
		ContentValues values = new ContentValues();

		// selfsort becomes the preference count plus one (11 with the default 10), which sorts the
		// row after smaller selfsort values in the ascending orders of group 0 and the default
		// group.
		values.put(
				"selfsort",
				(PreferenceHelper.getInt(context2,
						"property_name", "net_home_count_default", 10) + 1 ));
		database.update(DatabaseHelper.userBookmarkTable, values,
				"id=" + id, null);
	}

	@Override
	public final void removeById(int id) {
		if (database == null) {
			database = DatabaseHelper.getInstance(context);
		}
		try {
			// Soft delete: del=1 hides the row from every getByGroup query, since all of them
			// filter on del=0, and indexSort is reset to 0.
			String sql = "update  " + DatabaseHelper.userBookmarkTable
					+ "  set  del=1   ,   indexSort=0   where id=" + id;
			database.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	@Override
	public final ArrayList<UserBookmarkInfo> getAll() {
		// Group 2 falls into the default branch, so this returns the first count bookmarks.
		return getByGroup(2);
	}

	@Override
	public final ArrayList<UserBookmarkInfo> getByGroup(int group) {
		ArrayList<UserBookmarkInfo> bookmarklist = new ArrayList<UserBookmarkInfo>();
		UserBookmarkInfo bean;
		Cursor cursor = null;
		try {
			if (database == null) {
				database = DatabaseHelper.getInstance(context);
			}
			int count = PreferenceHelper.getInt(context2,
					"property_name", "net_home_count_default", 10);
			// Group 0 uses the same order as the default branch but skips the first count rows and
			// takes up to 1000; with count 10 it returns rows 11 onward.
			if (group == 0) {
				String sql = "select * from "
						+ DatabaseHelper.userBookmarkTable
						+ " where del=0 order by selfsort asc,indexSort "
						+ "  desc limit " + 1000 + " offset " + count;
				cursor = database.rawQuery(sql, null);
			} else if (group == 1) {
				cursor = database.query(DatabaseHelper.userBookmarkTable, null,
						"del=0", null, null, null, "selfsort" + "   desc");
			} else {
				String limit = count + "";
				cursor = database.query(DatabaseHelper.userBookmarkTable, null,
						"del=0", null, null, null, "selfsort asc,indexSort "
								+ "  desc", limit);
			}

			while (cursor.moveToNext()) {
				bean = new UserBookmarkInfo();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
				bean.setDelete(cursor.getInt(cursor.getColumnIndex("del")));
				bean.setIndex(cursor.getInt(cursor.getColumnIndex("indexSort")));
				bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
				bean.setSort(cursor.getInt(cursor.getColumnIndex("selfsort")));
				// Runs one history query per bookmark, and it needs HistoryDao's context, which
				// this call provides if HistoryDao has no instance yet.
				bean.setCount(HistoryDao.getInstance(context2).getVisitCount(bean.getUrl()));
				bookmarklist.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bookmarklist;
	}
}
