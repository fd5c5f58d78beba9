package com.sydarix.businesslogicproject.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Fills the web_site table with the default sites shipped in res/raw/default_sites.txt: a
 * tab-separated file whose first line names the web_site columns of the rows below it.
 */
public final class DatabaseInitializer {

	public static void initialize(Context context) throws Exception {
		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.default_sites), "UTF-8"));
		try {
			String[] columns = reader.readLine().split("\t");
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.trim().length() == 0) {
					continue;
				}
				String[] fields = line.split("\t", -1);
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length && i < fields.length; i++) {
					values.put(columns[i], fields[i]);
				}
				db.insert(DatabaseHelper.webSiteTable, null, values);
			}
		} finally {
			reader.close();
		}
	}
}
