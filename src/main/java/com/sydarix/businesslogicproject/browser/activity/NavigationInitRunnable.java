package com.sydarix.businesslogicproject.browser.activity;

import android.content.Context;

import com.sydarix.businesslogicproject.browser.dao.BrowserDataSync;
import com.sydarix.common.PreferenceHelper;

/**
 * Copies the default sites on the first run, then loads navigation data and posts the page load
 * through activity.handler.
 */
final class NavigationInitRunnable implements Runnable {
	final NavigationActivity activity;

	NavigationInitRunnable(NavigationActivity navigationActivity) {
		this.activity = navigationActivity;
	}

	@Override
	public final void run() {
		// The copy finishes before the sync reads web_site_default and the stored sites.
		new DefaultSitesLoader(activity).run();
		boolean enterSearch = activity.getIntent().getBooleanExtra("enterSearch", false);

		int webSiteDefault = PreferenceHelper.getInt(activity.getApplicationContext(),
				"property_name", "web_site_default", 0);
		Context context = activity.getApplicationContext();
		// With web_site_default 2 (set by syncWebsites), the page load is posted first and only the
		// websites are synced. Otherwise all home data is synced before the load is posted.
		if (webSiteDefault == 2) {
			activity.handler.post(new NavigationPageLoadRunnable(this, enterSearch));
			BrowserDataSync.syncWebsites(context);
		} else {
			BrowserDataSync.syncWebsites(context);
			BrowserDataSync.syncSearchModes(context);
			BrowserDataSync.syncHotwords(context);
			BrowserDataSync.syncCardSequence(context);
			BrowserDataSync.syncCardModules(context);
			activity.handler.post(new NavigationDelayedLoadRunnable(this, enterSearch));
		}
	}
}
