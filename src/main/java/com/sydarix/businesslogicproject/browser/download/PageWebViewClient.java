/*
 * WebViewClient shared by every page of a BrowserFragment. It updates the host title only for the
 * page at currentIndex and decides whether a link opens a new page. It also records finished pages
 * as history, refreshes the nav buttons, and cancels pages that raise SSL errors.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.CommonUtils;

final class PageWebViewClient extends WebViewClient {
	final BrowserFragment owner;

    PageWebViewClient(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // The size check guards get(), and the identity test keeps background pages from changing
        // the title.
        if(owner.webViews != null && owner.webViews.size() > owner.currentIndex) {
            if(owner.webViews.get(owner.currentIndex) == webView) {
                if (owner.isAdded() && !TextUtils.isEmpty(webView.getTitle())) {
                    owner.setTitle(webView.getTitle());
                }
            }
        }
    }

    @Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean handled;
		// Returning true for a non-network scheme stops the WebView from loading it, and nothing
		// else is done with it.
		if (!URLUtil.isNetworkUrl(url)) {
			handled = true;
		} else {
			// Clears the true tag set by BrowserFragment.goBack.
			if (webView.getTag() != null && (Boolean) webView.getTag()) {
				webView.setTag(false);
			}
			// A null title, or a title matching either of the two literals, loads the link in the
			// same page. Any other title in read type 1 opens a new page, and otherwise false lets
			// the WebView load it itself.
			if (webView.getTitle() != null
					&& (!webView.getTitle().endsWith("- 百度") && !"百度一下".equals(webView
							.getTitle()))) {
				int readType = UserSettings.getReadType(owner.context);
				// 阅读模式为多窗口可见
				if (readType == 1) {
					owner.addWebView(url);
					handled = true;
				} else {
					handled = false;
				}
			} else {
                webView.loadUrl(url);
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		// 将非多窗口模式的页面也记录到历史记录中
		if (!TextUtils.isEmpty(webView.getTitle())
				&& (!URLUtil.isDataUrl(url) && !URLUtil.isAboutUrl(url))) {
			// The fragment's single NetHistoryInfo is reused for every visit; url and title are
			// set before the check below, which can still return without saving.
			owner.historyRecord.setUrl(url);
            owner.historyRecord.setTitle(webView.getTitle());
			// For this title only the one listed address is saved; any other address returns here,
			// which also skips the title and nav-button updates below.
			if ("头条网".equals(webView.getTitle())) {
				if (!url.equals("http://m.toutiao.com/")) {
					return;
				}
			}
			owner.historyRecord.setDate(CommonUtils.currentDateTime());
			
			HistoryDao.getInstance(owner.context).recordVisit(owner.historyRecord);
			com.umeng.analytics.MobclickAgent.onEvent(owner.context,"Navigation_Url");
		}

		if(owner.webViews != null && owner.webViews.size() > owner.currentIndex) {
			if(owner.webViews.get(owner.currentIndex) == webView) {
                if (owner.isAdded()) {
                    owner.setTitle(webView.getTitle());
                }
			}
		}

		// Read type 1 sets the nav buttons from pager position; any other type uses this page's
		// web history.
		int readType = UserSettings.getReadType(webView.getContext());
		// 阅读模式为多窗口可见
		if (readType == 1) {
            owner.refreshNavButtonsByIndex();
		} else {
            owner.updateNavButtons(webView);
		}

	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
    }

	@Override
	public final void onReceivedSslError(WebView webView,SslErrorHandler sslprivate, SslError sslerror) {
		Toast.makeText(owner.context, "加载异常", Toast.LENGTH_SHORT).show();
		// Cancelling means the page with the certificate error is not loaded.
		sslprivate.cancel();
	}
}
