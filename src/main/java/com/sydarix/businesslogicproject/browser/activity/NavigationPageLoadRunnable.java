package com.sydarix.businesslogicproject.browser.activity;

import com.umeng.analytics.MobclickAgent;

final class NavigationPageLoadRunnable implements Runnable {
	final NavigationInitRunnable initRunnable;
	private final boolean enterSearch;

	NavigationPageLoadRunnable(NavigationInitRunnable initRunnable, boolean enterSearch) {
		this.initRunnable = initRunnable;
		this.enterSearch = enterSearch;
	}

	@Override
	public final void run() {
		// When handleIntent returns false for the launch intent, this logs "NavigationActivity" and
		// swaps in the home and title bar fragments. Otherwise it only logs "NavigationFromUrl".
		if (!initRunnable.activity.handleIntent(initRunnable.activity.getIntent())) {
			MobclickAgent.onEvent(initRunnable.activity.getApplication(), "NavigationActivity");
			initRunnable.activity.swapFragments(initRunnable.activity.homeFragment, initRunnable.activity.titleBarFragment);
		} else {
			MobclickAgent.onEvent(initRunnable.activity.getApplication(), "NavigationFromUrl");
		}
		// The default search opens whenever enterSearch was set, in either branch.
		if (enterSearch) {
			initRunnable.activity.openDefaultSearch();
		}
	}
}
