package com.sydarix.businesslogicproject.browser.myview;

import android.view.ViewTreeObserver;

/**
 * Takes the search bar's height, once it is laid out, as the distance the page is pulled down to
 * reveal it.
 */
final class SearchBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullLayout layout;

    SearchBarLayoutListener(PullLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        int height = layout.searchBar.getHeight();
        if (height > 0 && height != layout.pullOffset) {
            layout.pullOffset = height;
            // the page content starts below the bar, which sits over the top of the scroll view
            layout.containerLayout.setPadding(layout.containerLayout.getPaddingLeft(), height,
                    layout.containerLayout.getPaddingRight(), layout.containerLayout.getPaddingBottom());
        }
    }
}
