package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.MyWebView;

/**
 * Webview事件回调
 * 
 */
public interface WebViewEventListener {
	/**
	 * @param v
	 * @param title
	 * @param browserChromeClient
	 */
	public void onShowCustomView(View v, String title, MyWebView.BrowserChromeClient browserChromeClient);

	/**
	 * Takes no arguments, so implementers must keep any state they need from onShowCustomView.
	 */
	public void onHideCustomView();
}
