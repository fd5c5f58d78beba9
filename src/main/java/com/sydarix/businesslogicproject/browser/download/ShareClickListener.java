package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.MyWebView;

final class ShareClickListener implements View.OnClickListener {
    final BrowserFragment owner;

    ShareClickListener(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Requires a page at currentIndex; get() throws when the list is shorter. The popup closes
        // afterwards.
        MyWebView webViewCur = (MyWebView) owner.webViews.get(owner.currentIndex);
        webViewCur.getTitle();
        webViewCur.getUrl();
        owner.menuPopup.dismiss();
    }
}
