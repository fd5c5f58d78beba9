/*
 * Handles a tap on a menu button by calling reloadHome on the host BrowserView and then dismissing
 * the fragment's menu popup.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class DownloadClickListener implements View.OnClickListener {
    final BrowserFragment owner;

    DownloadClickListener(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((BrowserView) owner.context).reloadHome();
        owner.menuPopup.dismiss();
    }
}
