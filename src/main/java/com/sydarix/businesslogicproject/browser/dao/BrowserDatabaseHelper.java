/*
 * Owns the browser's own SQLite file, net.db, which holds the browse history and web list tables.
 * getDatabase builds one helper and one writable database on first use and returns that same
 * object on every later call, so all callers share a single connection. Opening the file creates
 * both tables on a fresh install, or runs onUpgrade on an older file.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydarix.common.UrlUtils;

public final class BrowserDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes existing files run onUpgrade, which has statements only for files below
	 * version 2.
	 */
	private static int version = 3; // Database version
	private static BrowserDatabaseHelper instance; // This entity
	private static SQLiteDatabase database; // Database operation object
	private static String databaseName = "net.db"; // Database name
	public static String browseHistoryTable = "browse_history";
	public static String webListTable = "web_list";

	private BrowserDatabaseHelper(Context context) {
		super(context, databaseName, null, version);
	}

	/**
	 * Synchronized so two threads cannot each build a helper. Only the first caller's context is
	 * used; later ones are ignored once database is set.
	 */
	public static synchronized SQLiteDatabase getDatabase(Context context) {
		if (database == null) {
			instance = new BrowserDatabaseHelper(context);
			database = instance.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Columns other than id have no declared type, which SQLite accepts. The two domain columns
	 * are included so fresh installs match the upgraded schema.
	 */
	private final String browseHistoryTableSql = "create table "
			+ browseHistoryTable
			+ " (id integer primary key,title,url,date,count,image,top_domain_name,domain_name)";
	/**
	 * indexsort, phonetype and flag default to 0 when an insert leaves them out.
	 */
	private final String webListTableSql = "create table "
			+ webListTable
			+ " (id integer primary key,title,url,image,type,keyinfo,indexsort int default 0,platform,phonetype int default 0,flag int default 0)";
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Run the SQL statement in the database
		db.execSQL(browseHistoryTableSql);
		db.execSQL(webListTableSql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 files gain the two domain columns, then each existing row is filled from its
		// url through UrlUtils. Files already at version 2 run nothing on the way to 3.
		if (oldVersion < 2) 
		{
			db.execSQL("alter table browse_history add column top_domain_name char(100) default ''");
			db.execSQL("alter table browse_history add column domain_name char(100) default ''");
			Cursor cursor = null;
			// Backfill errors are caught so the upgrade still completes, and rows not reached keep
			// the '' default.
			try
			{
				cursor = db.query(browseHistoryTable, new String[]{"id", "url"}, null, null, null, null, null);
				while (cursor.moveToNext())
				{
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					ContentValues values = new ContentValues();
					values.put("top_domain_name", UrlUtils.getTopDomainName(url));
					values.put("domain_name", UrlUtils.getDomainName(url));
					db.update(browseHistoryTable, values, "id=" + id, null);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (cursor != null) cursor.close();
			}
		}
	}
}
