package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

/**
 * The flash-sale card's refresh icon: reloads the products and rebuilds the card.
 */
final class LimitRefreshClickListener implements View.OnClickListener {
	LimitRefreshClickListener(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		owner.refreshLimitCard(true);
	}
}
