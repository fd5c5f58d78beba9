/*
 * Seeds default bookmark sites once. When the web_site_default preference is still 0 and the
 * web-site table has no rows with a nonzero parent_id, it initializes the database and copies up
 * to 25 of those rows into DataManager. It then sets the flag and records the app version name.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.content.Context;
import android.database.Cursor;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.db.DatabaseInitializer;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;

final class DefaultSitesLoader implements Runnable {
	final NavigationActivity activity;
	
	DefaultSitesLoader(NavigationActivity navigationActivity) {
		activity = navigationActivity;
	}
	
	@Override
	public final void run() {
		Cursor existingSites = null;
		Cursor defaultSites = null;
		Context context=activity.getApplicationContext();

		int webSiteDefault = PreferenceHelper.getInt(context, "property_name", "web_site_default", 0);
		if(webSiteDefault == 0) {
			
			/* 判断数据库中是否有数据 */
			try {
				String selection = "parent_id!=0";
				
				existingSites = DatabaseHelper.getInstance(context).query(DatabaseHelper.webSiteTable,
						new String[] { "title", "image", "url" }, selection, null, null, null, "type");
				
				/* 查询无数据= 0,则存储查询数据库中的数据 */
				if(existingSites.getCount() > 0) {
					// Returning here leaves the flag at 0, so a later run checks the table again,
					// and the finally block still closes the cursor.
					return;
				}
				
				DatabaseInitializer.initialize(context);
				defaultSites = DatabaseHelper.getInstance(context).query(DatabaseHelper.webSiteTable,
						new String[] { "title", "image", "url" }, selection, null, null, null, "type");
				/* 解析数据库文件中数据 */
				for(int i = 0; defaultSites.moveToNext() && ((i+1)<=25); i++) {
					UserBookmarkInfo sitesInfo = new UserBookmarkInfo();
					/* 设置网络标题 */
					sitesInfo.setTitle(defaultSites.getString(0));
					/* 设置网站icon */
					sitesInfo.setImageUrl(defaultSites.getString(1));
					/* 设置网络地址 */
					sitesInfo.setUrl(defaultSites.getString(2));
					DataManager.getInstance(context).insert(sitesInfo);

				}

				/* 标记已添加默认网站 */
				PreferenceHelper.putInt(context, "property_name", "web_site_default", 1);
				PreferenceHelper.putString(context, "net_config", "version_name", CommonUtils.getVersionName(context));
				DataManager.getInstance(context).clearAll();
			} catch (Exception e) {
				// Any failure before the flag is written leaves it at 0, so the seeding is retried
				// on the next run.
				e.printStackTrace();
			} finally {
				if(existingSites != null) {
					existingSites.close();
				}
				if(defaultSites != null) {
					defaultSites.close();
				}
			}

		}
	}
}
