package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

/**
 * Switches the flash-sale card to its check layout (the counterpart of LimitSaleShowListener,
 * which switches back to the list layout).
 */
final class CheckLayoutClickListener implements View.OnClickListener {
	CheckLayoutClickListener(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		owner.showCheckLayout();
	}
}
