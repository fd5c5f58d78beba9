/*
 * Runnable that hides the navigation activity's videoTitleBar with View.GONE when run, and does
 * nothing while that field is null.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

final class HideButtonRunnable implements Runnable {
	final NavigationActivity activity;

	HideButtonRunnable(NavigationActivity navigationActivity) {
		this.activity = navigationActivity;
	}

	@Override
	public final void run() {
		if (activity.videoTitleBar != null) {
			activity.videoTitleBar.setVisibility(View.GONE);
		}
	}
}
