/*
 * Opens a URL fixed when the listener was made in the fragment's BrowserView. Taps are ignored
 * while owner.activity is null.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

/**
 * 跳转到相应url地址的监听
 *
 */
class UrlClickListener implements View.OnClickListener {
	UrlClickListener(RecommendFragment fragment, String url) {
		owner = fragment;
		this.url = url;
	}
	final RecommendFragment owner;
	private final String url;
	
	@Override
	public void onClick(View v) {
		if(owner.activity != null){
			((BrowserView)owner.activity).setUrl(url);
		}	
	}
}
