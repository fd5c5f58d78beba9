/*
 * Runnable posted after the full navigation data sync that finishes the launch. It lets the
 * activity handle its launch intent and logs an analytics event naming the path taken. It swaps in
 * the home and title bar fragments when the intent was not handled, and opens the default search
 * when asked to.
 */
package com.sydarix.businesslogicproject.browser.activity;

import com.umeng.analytics.MobclickAgent;

final class NavigationDelayedLoadRunnable implements Runnable {
	final NavigationInitRunnable initRunnable;
	private final boolean enterSearch;

	NavigationDelayedLoadRunnable(NavigationInitRunnable initRunnable, boolean enterSearch) {
		this.initRunnable = initRunnable;
		this.enterSearch = enterSearch;
	}

	@Override
	public final void run() {
		// The fragments are swapped only when handleIntent returns false for the launch intent.
		if (!initRunnable.activity.handleIntent(initRunnable.activity.getIntent())) {

			MobclickAgent.onEvent(initRunnable.activity.getApplication(), "NavigationActivity");
			initRunnable.activity.swapFragments(initRunnable.activity.homeFragment, initRunnable.activity.titleBarFragment);
		} else {
			MobclickAgent.onEvent(initRunnable.activity.getApplication(), "NavigationFromUrl");
		}
		if (enterSearch) {
			initRunnable.activity.openDefaultSearch();
		}
	}
}
