/*
 * Handler whose message 1 reschedules message 0 on the activity's handler, dropping any pending
 * one first so repeated 1s push it later; other messages are ignored.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.os.Handler;
import android.os.Message;

final class NavigationHandler extends Handler {
	final NavigationActivity activity;

	NavigationHandler(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.handler.hasMessages(0)) {
				activity.handler.removeMessages(0);
			}
			// The delay is 2300 minus lastDownloadId ms, so 300 gives 2000; Handler sends a
			// negative result with no delay.
			activity.handler.sendEmptyMessageDelayed(0, 2300L - activity.lastDownloadId);
			break;
		default:
			break;
		}
	}
}
