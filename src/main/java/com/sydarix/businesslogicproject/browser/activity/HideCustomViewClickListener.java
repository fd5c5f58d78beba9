/*
 * Click listener that calls onHideCustomView on the BrowserChromeClient given at construction for
 * any click; the navigation activity it also receives is kept in a package-visible field.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.MyWebView;

final class HideCustomViewClickListener implements View.OnClickListener {
	final NavigationActivity activity;
	private final MyWebView.BrowserChromeClient chromeClient;

	HideCustomViewClickListener(NavigationActivity navigationActivity, MyWebView.BrowserChromeClient browserChromeClient) {
		this.activity = navigationActivity;
		this.chromeClient = browserChromeClient;
	}

	@Override
	public final void onClick(View v) {
		chromeClient.onHideCustomView();
	}
}
