package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

/**
 * The title bar's operation button of the card manager: closes it like back does, so the caller
 * gets result 1000 and refreshes the home cards.
 */
final class CardManagementTitleListener implements View.OnClickListener {
	final CardManagementActivity activity;

	CardManagementTitleListener(CardManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
