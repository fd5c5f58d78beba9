package com.sydarix.businesslogicproject.browser.myview;

import com.nineoldandroids.view.ViewHelper;

/**
 * Moves the search bar with the page: it shows while the page is pulled down to its top and fades
 * out as the page scrolls past it.
 */
final class PullScrollListener implements MyListenedScrollView.OnScrollListener {
    final PullLayout layout;

    PullScrollListener(PullLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollChanged(MyListenedScrollView scrollView, int x, int y, int oldX, int oldY) {
        int offset = layout.pullOffset;
        if (offset <= 0) {
            return;
        }
        int shown = Math.max(0, Math.min(offset, y));
        ViewHelper.setTranslationY(layout.searchBar, -shown);
        ViewHelper.setAlpha(layout.searchBar, 1f - (float) shown / offset);
    }
}
