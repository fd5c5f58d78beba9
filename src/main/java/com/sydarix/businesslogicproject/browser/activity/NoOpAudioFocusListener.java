/*
 * Audio focus listener that ignores every focus change; it only keeps the navigation activity it
 * was built with.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.media.AudioManager;

final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final NavigationActivity activity;

	NoOpAudioFocusListener(NavigationActivity navigationActivity) {
		this.activity = navigationActivity;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {

	}
}
