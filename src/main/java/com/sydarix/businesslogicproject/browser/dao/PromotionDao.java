/*
 * Reads promotion records from DatabaseHelper's promotion table through appContext. getBalanceInfo
 * builds a filter on promotion type, end date and delete flag. queryPromotions then turns each
 * matching row into a NewActivityInfo, ordered by sequencing and then release time, both
 * descending. getBalanceInfo keeps only the first of these, so the highest sequencing value wins.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.sydarix.businesslogicproject.browser.bean.NewActivityInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class PromotionDao extends BalanceManager {

	protected PromotionDao(Context context) {
		super(context);
	}

	@Override
	public final NewActivityInfo getBalanceInfo(String promotionType) {
		// sqlEscapeString quotes promotionType for the inline selection. endtime is compared as text
		// with today's date from currentDateChinese, so the stored format must sort the same way.
		// Because the comparison is >=, promotions that end today are still returned.
		String where = "ptype = " + DatabaseUtils.sqlEscapeString(promotionType)
				+ " and endtime >= '"
				+ CommonUtils.currentDateChinese() + "'" + " and "
				+ "isdelete!=1";
		List<NewActivityInfo> pList = queryPromotions(where, null);
		// Returns null when nothing matches or the query failed.
		if (pList != null && pList.size() > 0 && pList.get(0) != null) {
			return pList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * The condition is placed into the query as it is, with no bound arguments, so it must already
	 * carry its own quoting. On an exception the rows read so far are returned.
	 */
	private static List<NewActivityInfo> queryPromotions(String condition,
			String dataType) {
		Cursor cursor = null;
		NewActivityInfo bean;
		List<NewActivityInfo> promotionslist = new ArrayList<NewActivityInfo>();
		try {
			promotionslist = new ArrayList<NewActivityInfo>();
			cursor = DatabaseHelper.getInstance(appContext).query(
					DatabaseHelper.promotionInfoTable, null, condition, null,
					null, null, "sequencing desc,releasetime desc ",
					null);
			// moveToFirst returns false on an empty cursor, so an empty list comes back; each
			// moveToNext decides whether the loop goes on.
			boolean flag = cursor.moveToFirst();
			while (flag) {
				bean = new NewActivityInfo();
				bean.setPname(cursor.getString(cursor
						.getColumnIndex("name")));
				bean.setSubname(cursor.getString(cursor
						.getColumnIndex("subname")));
				bean.setPcode(cursor.getString(cursor
						.getColumnIndex("code")));
				bean.setPdesc(cursor.getString(cursor
						.getColumnIndex("detail")));
				bean.setPicAddress(cursor.getString(cursor
						.getColumnIndex("picurl")));
				bean.setExtra(cursor.getString(cursor
						.getColumnIndex("packagename")));
				bean.setReleasedate(cursor.getString(cursor
						.getColumnIndex("releasetime")));
				bean.setBegindate(cursor.getString(cursor
						.getColumnIndex("begintime")));
				bean.setEnddate(cursor.getString(cursor
						.getColumnIndex("endtime")));
				bean.setOrderway(cursor.getString(cursor
						.getColumnIndex("orderway")));
				bean.setOrdercode(cursor.getString(cursor
						.getColumnIndex("ordercode")));
				bean.setSmallPic(cursor.getString(cursor
						.getColumnIndex("smallpicaddress")));
				bean.setCancelway(cursor.getString(cursor
						.getColumnIndex("cancelway")));
				bean.setCancelcode(cursor.getString(cursor
						.getColumnIndex("cancelcode")));
				// Column and field names differ here: highlevel goes to hotlevel, sequencing to
				// flag and ptype to picture, so keep these pairs together when changing either
				// side.
				bean.setHotlevel(cursor.getString(cursor
						.getColumnIndex("highlevel")));
				bean.setFlag(cursor.getInt(cursor
						.getColumnIndex("sequencing")));
				bean.setPicture(cursor.getString(cursor
						.getColumnIndex("ptype")));
				promotionslist.add(bean);
				flag = cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return promotionslist;
	}
}
