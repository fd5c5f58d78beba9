/*
 * Handler that keeps the HomePagerFragment it was built with; handleMessage does nothing, so only
 * posted Runnables run here.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.os.Handler;
import android.os.Message;

final class NavigationHandler extends Handler {
	final HomePagerFragment fragment;
	
	NavigationHandler(HomePagerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message message) {
	}
}
