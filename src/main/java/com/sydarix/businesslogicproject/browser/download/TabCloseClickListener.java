/*
 * Closes one tab from the thumbnail pager: it asks the host BrowserView, reached through the
 * adapter's fragment context, to close the page at the stored position, then refreshes the
 * thumbnails.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class TabCloseClickListener implements View.OnClickListener {
    final WindowThumbnailFragment.ThumbnailPageAdapter holder;
    private final int position;

    TabCloseClickListener(WindowThumbnailFragment.ThumbnailPageAdapter adapter, int position) {
        holder = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // 关闭
        BrowserView parent = (BrowserView) holder.fragment.context;
        // The position is fixed when the listener is built; refreshPages runs after the close so
        // the thumbnails reflect it.
        parent.closePage(position);

        holder.fragment.refreshPages();

    }
}
