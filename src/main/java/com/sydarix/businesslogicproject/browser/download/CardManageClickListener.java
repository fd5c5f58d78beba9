package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.CardManagementActivity;

/**
 * Opens the card manager. The activity starts it for a result, so the home is refreshed when
 * the manager returns 1000.
 */
final class CardManageClickListener implements View.OnClickListener {
	CardManageClickListener(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		owner.activity.startActivityForResult(new Intent(owner.activity, CardManagementActivity.class), 1000);
	}
}
