/*
 * Checks the first-run import of default sites. The test resets the app's singletons and builds a
 * NavigationActivity without starting it, then runs DefaultSitesLoader itself. It then reads the
 * shared database and preferences directly to check the live bookmark count, one known site's
 * address, the web_site_default flag and the stored net_config version name.
 */
package com.sydarix.businesslogicproject.browser.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: on first run the default sites are copied into the bookmark store. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DefaultSitesTest {

	@Test
	public void firstRunCopiesDefaultSitesIntoBookmarks() throws Exception {
		// Cleared so that statics bound to an earlier test's application are not reused against
		// this one.
		AppLauncher.resetSingletons();
		NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).get();
		Context context = activity.getApplicationContext();

		// run() is invoked on the test thread, so its writes are done before the queries below
		// read them.
		new DefaultSitesLoader(activity).run();

		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		// every default site under a group (parent_id != 0) becomes a bookmark
		assertEquals(12, DatabaseUtils.longForQuery(db, "select count(*) from user_bookmark where del=0", null));
		assertEquals("http://www.baidu.com",
				DatabaseUtils.stringForQuery(db, "select url from user_bookmark where title='百度'", null));
		assertEquals(1, PreferenceHelper.getInt(context, "property_name", "web_site_default", 0));
		assertEquals("1.0", PreferenceHelper.getString(context, "net_config", "version_name", ""));
	}
}
