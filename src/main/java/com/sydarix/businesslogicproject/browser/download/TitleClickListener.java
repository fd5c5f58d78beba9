/*
 * On tap, asks the BrowserView, reached through the purge fragment's context, to open its default
 * search.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

class TitleClickListener implements View.OnClickListener{
	TitleClickListener(MemoryPurgeFragment fragment) {
		owner = fragment;
	}
	final MemoryPurgeFragment owner;
	@Override
	public void onClick(View v) {
		((BrowserView) owner.context).openDefaultSearch();
	}
}
