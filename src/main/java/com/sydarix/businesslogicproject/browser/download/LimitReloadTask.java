package com.sydarix.businesslogicproject.browser.download;

/**
 * Runs twice: first on a worker thread, where it reloads the card data and posts itself to the
 * main thread; there it rebuilds the flash-sale card from that data.
 */
final class LimitReloadTask implements Runnable {
	LimitReloadTask(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;
	private boolean loaded;

	@Override
	public void run() {
		if (!loaded) {
			owner.loadCardData();
			loaded = true;
			owner.mainHandler.post(this);
		} else {
			owner.refreshLimitCard(false);
		}
	}
}
