/*
 * Switches to a tab from the thumbnail pager by asking the host BrowserView to show the page at
 * the position fixed when this listener was made.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class TabSwitchClickListener implements View.OnClickListener {
    /**
     * 切换到哪个tab
     */
    private final int position;
    final WindowThumbnailFragment.ThumbnailPageAdapter holder;

    TabSwitchClickListener(WindowThumbnailFragment.ThumbnailPageAdapter adapter, int position) {
        holder = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the adapter's fragment context to be a BrowserView.
        BrowserView parent = (BrowserView) holder.fragment.context;
        parent.showPage(position);
    }
}
