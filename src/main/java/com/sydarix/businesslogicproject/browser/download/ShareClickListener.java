package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.MyWebView;

final class ShareClickListener implements View.OnClickListener {
    final BrowserFragment owner;

    ShareClickListener(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Requires a page at currentIndex; get() throws when the list is shorter. The page's title
        // and address are sent as text, then the popup closes.
        MyWebView webViewCur = (MyWebView) owner.webViews.get(owner.currentIndex);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, webViewCur.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, webViewCur.getTitle() + " " + webViewCur.getUrl());
        owner.startActivity(Intent.createChooser(send, webViewCur.getTitle()));
        owner.menuPopup.dismiss();
    }
}
