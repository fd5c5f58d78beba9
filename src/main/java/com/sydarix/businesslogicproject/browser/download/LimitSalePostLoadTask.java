/*
 * Runs on mainHandler after LimitSaleDataLoadTask has loaded cardData, and rebuilds the cards with
 * buildCards(true).
 */
package com.sydarix.businesslogicproject.browser.download;

class LimitSalePostLoadTask implements Runnable{
	LimitSalePostLoadTask(LimitSaleDataLoadTask task) {
		owner = task;
	}
	final LimitSaleDataLoadTask owner;
	public void run() {
		RecommendFragment.buildCards(owner.owner, true);
	}
}
