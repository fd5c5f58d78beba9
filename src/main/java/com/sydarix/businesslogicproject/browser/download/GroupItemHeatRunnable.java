package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.dao.BrowserDataSync;

/**
 * Counts a click on a product of the flash-sale list layout on the portal server (card type 17,
 * the product's id).
 */
final class GroupItemHeatRunnable implements Runnable {
	GroupItemHeatRunnable(RecommendFragment.GroupClickListener listener, int position) {
		owner = listener;
		this.position = position;
	}

	final RecommendFragment.GroupClickListener owner;
	private final int position;

	@Override
	public void run() {
		BrowserDataSync.addHeat(owner.owner.activity, 17, String.valueOf(owner.groupItems.get(position).getId()));
	}
}
