/*
 * Reads the browser's home-screen data from the SQLite database returned by
 * DatabaseHelper.getInstance and maps each row into a bean: search engines, card order, card items
 * and limited products grouped by mtype, ranked apps, and website categories. Each reader opens a
 * cursor and builds a fresh collection. It prints and swallows any exception, closes the cursor in
 * finally and returns whatever it gathered, so a failing query yields an empty or partial result
 * rather than an error. The card sequence table is shared state: getCards and getVisibleCards read
 * it by seq, moveCard rewrites its seq values and setCardState changes isvisible.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.sydarix.businesslogicproject.browser.bean.CardLimitItem;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BrowserDao {
	
	/**
	 * One website row. getNetEntriesByCategory fills title, url and highlight, and leaves parentId
	 * at its default of 0.
	 */
	public final static class NetEntry
	{
		/*
			* Site name
			*/
		public String title;

		/*
			* Address
			*/
		public String url;
		
		/**
		 * Copied from the hotlevel column.
		 */
		public int highlight;
		
		/**
		 * Parent class ID
		 */
		public int parentId;

		@Override
		public final String toString() {
			return "NetEntry [title=" + this.title + ", url=" + this.url + ", highlight=" + this.highlight + ", parentId=" + this.parentId + "]";
		}
	}
	
	/**
	 * Returns search bar rows in ascending sequence order. Columns are not mapped by name:
	 * searchurl goes to title, searchname to description, multicolour to url, acoloricon to
	 * imageUrl and the integer type to count. After any exception the list holds only the rows
	 * read before it.
	 */
	public static List<SimpleInfo> getSearchEngines(Context context)
	{
		List<SimpleInfo> simpleInfos = new ArrayList<SimpleInfo>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			cursor = db.query(
					DatabaseHelper.searchBarTable, null, null, null, null, null, "sequence");
			while(cursor.moveToNext())
			{
				SimpleInfo info = new SimpleInfo();
				info.title = cursor.getString(cursor.getColumnIndex("searchurl"));
				info.count = cursor.getInt(cursor.getColumnIndex("type"));
				info.imageUrl = cursor.getString(cursor.getColumnIndex("acoloricon"));
				info.url = cursor.getString(cursor.getColumnIndex("multicolour"));
				info.description = cursor.getString(cursor.getColumnIndex("searchname"));
				simpleInfos.add(info);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return simpleInfos;
	}
	
	/**
	 * Lists every row of the card sequence table in ascending seq order, hidden cards included,
	 * because isvisible is copied but not filtered on. Unlike getVisibleCards, seq itself is not
	 * copied into the items.
	 */
	public static List<BookmarkItem> getCards(Context context){
		List<BookmarkItem> bookmarkItems = new ArrayList<BookmarkItem>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			cursor = db.query(
					DatabaseHelper.cardSequenceTable, null, null, null, null, null, "seq");
			while(cursor.moveToNext())
			{
				BookmarkItem info = new BookmarkItem();
				info.setCardId(cursor.getInt(cursor.getColumnIndex("cardid")));
				info.setCardName(cursor.getString(cursor.getColumnIndex("cardname")));
				info.setVisible(cursor.getInt(cursor.getColumnIndex("isvisible")));
				bookmarkItems.add(info);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return bookmarkItems;
	}

	/**
	 * Groups card module rows by mtype. Rows are read in ascending sequence order, so each group
	 * keeps that order, but the HashMap's key order is unrelated to it. Example: rows (mtype 1,
	 * seq 0), (mtype 2, seq 1), (mtype 1, seq 2) give {1: [first, third], 2: [second]}.
	 */
	public static HashMap<Integer,List<CardItem>> getItemsByType(Context context) {
		HashMap<Integer, List<CardItem>>itemList=new HashMap<Integer, List<CardItem>>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			cursor = db.query(
					DatabaseHelper.cardModuleTable, null, null, null, null,
					null, "sequence");
			while(cursor.moveToNext()){
				CardItem cardItem=new CardItem();
				
				cardItem.id=cursor.getInt(cursor.getColumnIndex("id"));
				cardItem.mType=cursor.getInt(cursor.getColumnIndex("mtype"));
				cardItem.typeName=cursor.getString(cursor.getColumnIndex("typename"));
				cardItem.downNum=cursor.getInt(cursor.getColumnIndex("downnum"));
				cardItem.imageUrl=cursor.getString(cursor.getColumnIndex("imageurl"));
				cardItem.url=cursor.getString(cursor.getColumnIndex("linkurl"));
				cardItem.title=cursor.getString(cursor.getColumnIndex("name"));
				cardItem.isApp=cursor.getInt(cursor.getColumnIndex("isapp"));
				cardItem.sequence=cursor.getInt(cursor.getColumnIndex("sequence"));
				cardItem.content=cursor.getString(cursor.getColumnIndex("subtitle"));
				cardItem.viewState=cursor.getInt(cursor.getColumnIndex("viewstate"));
				cardItem.type=cursor.getInt(cursor.getColumnIndex("viewtype"));
				// The first row of a new mtype creates its list, and later rows with that mtype
				// append to it.
				if(itemList.containsKey(cardItem.mType)){
					itemList.get(cardItem.mType).add(cardItem);
				}else{
					List<CardItem> typeItems=new ArrayList<CardItem>();
					typeItems.add(cardItem);
					itemList.put(cardItem.mType, typeItems);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		return itemList;
	}
	
	/**
	 * Uses the same grouping by mtype as getItemsByType, but reads the limit table ordered by id,
	 * so each group is in ascending id order rather than sequence order.
	 */
	public static HashMap<Integer,List<CardLimitItem>> getProductsByType(Context context) {
		HashMap<Integer, List<CardLimitItem>>productList=new HashMap<Integer, List<CardLimitItem>>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			cursor = db.query(
					DatabaseHelper.cardModuleLimitTable, null, null, null, null,
					null, "id");
			while(cursor.moveToNext()){
				CardLimitItem cardProductItem=new CardLimitItem();
				
				cardProductItem.id=cursor.getInt(cursor.getColumnIndex("id"));
				cardProductItem.mType=cursor.getInt(cursor.getColumnIndex("mtype"));
				cardProductItem.typeName=cursor.getString(cursor.getColumnIndex("typename"));
				cardProductItem.downNum=cursor.getInt(cursor.getColumnIndex("downnum"));
				cardProductItem.imageUrl=cursor.getString(cursor.getColumnIndex("imageurl"));
				cardProductItem.url=cursor.getString(cursor.getColumnIndex("linkurl"));
				cardProductItem.title=cursor.getString(cursor.getColumnIndex("name"));
				cardProductItem.isApp=cursor.getInt(cursor.getColumnIndex("isapp"));
				// The sequence column is stored in priority here.
				cardProductItem.priority=cursor.getInt(cursor.getColumnIndex("sequence"));
				cardProductItem.top=cursor.getInt(cursor.getColumnIndex("top"));
				cardProductItem.startTime=cursor.getString(cursor.getColumnIndex("activity_starttime"));
				cardProductItem.endTime=cursor.getString(cursor.getColumnIndex("activity_endtime"));
				cardProductItem.activityCode=cursor.getString(cursor.getColumnIndex("activity_code"));
				// Several fields read columns with different names: tag from activity_name, date
				// from event_show_date, price from product_current_price and stock from
				// product_popularity.
				cardProductItem.tag=cursor.getString(cursor.getColumnIndex("activity_name"));
				cardProductItem.eventDetailsId=cursor.getString(cursor.getColumnIndex("event_details_id"));
				cardProductItem.date=cursor.getString(cursor.getColumnIndex("event_show_date"));
				cardProductItem.eventCreateTime=cursor.getString(cursor.getColumnIndex("event_create_time"));
				cardProductItem.productInformationId=cursor.getString(cursor.getColumnIndex("product_information_id"));
				cardProductItem.productSource=cursor.getString(cursor.getColumnIndex("product_source"));
				cardProductItem.productIdCode=cursor.getString(cursor.getColumnIndex("product_id_code"));
				cardProductItem.verifyStatus=cursor.getString(cursor.getColumnIndex("verify_status"));
				cardProductItem.productCodeReserve=cursor.getString(cursor.getColumnIndex("product_code_reserve"));
				cardProductItem.description=cursor.getString(cursor.getColumnIndex("product_description"));
				cardProductItem.remark=cursor.getString(cursor.getColumnIndex("remark"));
				cardProductItem.productOriginalPrice=cursor.getString(cursor.getColumnIndex("product_original_price"));
				cardProductItem.price=cursor.getString(cursor.getColumnIndex("product_current_price"));
				cardProductItem.stock=cursor.getString(cursor.getColumnIndex("product_popularity"));
				cardProductItem.viewState=cursor.getInt(cursor.getColumnIndex("viewstate"));
				cardProductItem.viewType=cursor.getInt(cursor.getColumnIndex("viewtype"));
				if(productList.containsKey(cardProductItem.mType)){
					productList.get(cardProductItem.mType).add(cardProductItem);
				}else{
					List<CardLimitItem> typeProducts=new ArrayList<CardLimitItem>();
					typeProducts.add(cardProductItem);
					productList.put(cardProductItem.mType, typeProducts);
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}
		return productList;
	}
	/**
	 * Returns app rank rows in ascending sequence order, each copied into an AppInfo through its
	 * setters.
	 */
	public static List<AppInfo> getApps(Context context)
	{
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			cursor = db.query(
					DatabaseHelper.appRankTable, null, null, null, null, null, "sequence");
			while(cursor.moveToNext())
			{
				AppInfo info = new AppInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
				info.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				info.setImageUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
				info.setInstallNum(cursor.getInt(cursor.getColumnIndex("installnum")));
				info.setLastVersionCode(cursor.getString(cursor.getColumnIndex("lastversioncode")));
				info.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
				info.setReleaseDate(cursor.getString(cursor.getColumnIndex("releasedate")));
				info.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
				appInfos.add(info);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return appInfos;
	}
	/**
	 * Moves item to index position and rewrites the listed cards' rows so seq matches list order.
	 * Example: [A, B, C] with C moved to 0 becomes [C, A, B], stored with seq 0, 1, 2. The
	 * caller's list is changed in place. Position is an index into the list after item is removed,
	 * so it must be 0..size-1 there; otherwise add throws before the table is touched.
	 */
	public static void moveCard(Context context, List<BookmarkItem> list, int position, BookmarkItem item){
		// remove relies on equals; if no element matches item, nothing is removed but add still
		// inserts it, so the list gains one entry.
		list.remove(item);
		list.add(position, item);
		// No transaction wraps this loop, so an exception partway through leaves the earlier cards
		// rewritten and the later ones unchanged.
		for(int i = 0;i < list.size(); i++){
			// Each listed card's row is replaced; cards left out of the list (getVisibleCards
			// leaves two out) keep their rows.
			DatabaseHelper.getInstance(context).delete(DatabaseHelper.cardSequenceTable, "cardid=?",
					new String[] { String.valueOf(list.get(i).getCardId()) });
			ContentValues values = new ContentValues();
			values.put("cardid", list.get(i).getCardId());
			values.put("cardname", list.get(i).getCardName());
			// seq is the list index, so the listed cards end up numbered 0..size-1 with no gaps,
			// whatever seq values they had before.
			values.put("seq",i);
			values.put("isvisible",list.get(i).getVisible());
			DatabaseHelper.getInstance(context).insert(DatabaseHelper.cardSequenceTable, null, values);
		}
		// Sets the CardIsMove flag in the user_data preferences after the loop, even when the list
		// is empty.
		PreferenceHelper.putBoolean(context,"user_data","CardIsMove",true);
	}
	
	
	/**
	 * Rows are kept whatever their isvisible value: the only filter is on card name, which drops
	 * the two names tested below. Items carry seq, in ascending order. A row with a null cardname
	 * makes equals throw; the exception is caught, so that row and every row after it are left
	 * out.
	 */
	public static ArrayList<BookmarkItem> getVisibleCards(Context context){
		ArrayList<BookmarkItem> list = new ArrayList<BookmarkItem>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
	    	 cursor = db.query(DatabaseHelper.cardSequenceTable, null, null, null, null, null, "seq");
    		 for(boolean hasMore = cursor.moveToFirst(); hasMore; hasMore = cursor.moveToNext()) {
    			 BookmarkItem item = new BookmarkItem();
    			 item.setCardId(cursor.getInt(cursor.getColumnIndex("cardid")));
    			 item.setCardName(cursor.getString(cursor.getColumnIndex("cardname")));
    			 item.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
    			 item.setVisible(cursor.getInt(cursor.getColumnIndex("isvisible")));
    			 if(!item.getCardName().equals("桌面图标") && !item.getCardName().equals("热点推荐")){
    				 list.add(item);
    			 }
    		 }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
    	 return list;
	}
	
	/**
	 * Builds a map from each top-level category title to its child websites. A top-level category
	 * is a row with type 2, parent_id 0 and isdelete 0. For each one, a second query fetches the
	 * undeleted rows whose parent_id is that category's id; both queries sort by descending
	 * indexsort. The map does not keep the category order, and a later category with the same
	 * title replaces an earlier one.
	 */
	public static HashMap<String, ArrayList<NetEntry>> getNetEntriesByCategory(Context context)
	{
		HashMap<String, ArrayList<NetEntry>> data = new HashMap<String, ArrayList<NetEntry>>();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = DatabaseHelper.getInstance(context);
			// Query the first category
			cursor = db.query(DatabaseHelper.webSiteTable, new String[]{"id", "title"}, 
					"type=2 and parent_id=0 and isdelete=0", 
					null, null, null, "indexsort desc");
			while (cursor.moveToNext()) 
			{
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				ArrayList<NetEntry> entries = new ArrayList<NetEntry>();
				Cursor subCursor = null;
				// A failure in one category's child query is caught here, so the outer loop moves
				// on to the next category.
				try
				{
					// id is an int read from the table, so joining it into the where clause yields
					// a plain numeric condition.
					subCursor = DatabaseHelper.getInstance(context).query(DatabaseHelper.webSiteTable, new String[]{"id", "title", "url", "hotlevel"}, 
							"parent_id=" + id + " and isdelete=0", 
							null, null, null, "indexsort desc");
					while (subCursor.moveToNext())
					{
						NetEntry entry = new NetEntry();
						entry.title = subCursor.getString(subCursor.getColumnIndex("title"));
						entry.url = subCursor.getString(subCursor.getColumnIndex("url"));
						entry.highlight = subCursor.getInt(subCursor.getColumnIndex("hotlevel"));
						entries.add(entry);
					}
					// A category with no undeleted children gets no key at all, rather than a key
					// mapped to an empty list.
					if (entries.size() > 0) {
						data.put(title, entries);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (subCursor != null) {
						subCursor.close();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return data;
	}
	/**
	 * Sets isvisible for the card with this id, building the UPDATE text from two ints. execSQL
	 * returns no row count, so an unknown cardId changes nothing and gives no sign of it.
	 */
	public static void setCardState(Context context,int visible,int cardId){
		DatabaseHelper.getInstance(context).execSQL("update "+DatabaseHelper.cardSequenceTable+" set isvisible="+visible+" where cardid="+cardId);
	}
	
}
