/*
 * Handles a tap on the menu's refresh button by reloading the page at currentIndex and closing the
 * popup.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.MyWebView;

final class RefreshClickListener implements View.OnClickListener {
    final BrowserFragment owner;

    RefreshClickListener(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A reload happens only when a page exists at currentIndex; the popup is dismissed either
        // way.
        if (owner.webViews.size() > owner.currentIndex) {
            ((MyWebView) owner.webViews.get(owner.currentIndex)).reload();
        }
        owner.menuPopup.dismiss();
    }
}
