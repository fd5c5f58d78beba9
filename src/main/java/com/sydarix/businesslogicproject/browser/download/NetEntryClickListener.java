/*
 * Sends a tap on a hot-web site to the host activity, passing the url of the entry fixed at
 * construction.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;

/**
 * Opens one site of the hot-web card.
 */
final class NetEntryClickListener implements View.OnClickListener {
	NetEntryClickListener(RecommendFragment fragment, BrowserDao.NetEntry entry) {
		owner = fragment;
		this.entry = entry;
	}

	final RecommendFragment owner;
	private final BrowserDao.NetEntry entry;

	@Override
	public void onClick(View v) {
		// With no activity the tap is ignored; otherwise the activity must be a BrowserView or the
		// cast throws.
		if (owner.activity != null) {
			((BrowserView) owner.activity).setUrl(entry.url);
		}
	}
}
