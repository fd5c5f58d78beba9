package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.dao.BrowserDataSync;

/**
 * Counts a click on a product of the flash-sale check layout on the portal server (card type 17,
 * the product's id).
 */
final class CheckItemHeatRunnable implements Runnable {
	CheckItemHeatRunnable(RecommendFragment.CheckItemClickListener listener, int position) {
		owner = listener;
		this.position = position;
	}

	final RecommendFragment.CheckItemClickListener owner;
	private final int position;

	@Override
	public void run() {
		BrowserDataSync.addHeat(owner.owner.activity, 17, String.valueOf(owner.checkItems.get(position).getId()));
	}
}
