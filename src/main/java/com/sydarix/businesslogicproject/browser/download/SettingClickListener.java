package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.NetSettingActivity;

/**
 * Opens the browser settings from the row under the home cards.
 */
final class SettingClickListener implements View.OnClickListener {
	SettingClickListener(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		owner.activity.startActivity(new Intent(owner.activity, NetSettingActivity.class));
	}
}
