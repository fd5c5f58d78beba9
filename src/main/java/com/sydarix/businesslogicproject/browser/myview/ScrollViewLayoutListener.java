package com.sydarix.businesslogicproject.browser.myview;

import android.view.ViewTreeObserver;

/**
 * Keeps the page at least a search bar taller than the scroll view, so that it can always be
 * pulled down to show the bar, and starts it scrolled past the bar so that the bar stays out of
 * sight until then.
 */
final class ScrollViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullLayout layout;
    private boolean scrolled;

    ScrollViewLayoutListener(PullLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        if (layout.pullOffset <= 0 || layout.scrollView.getHeight() <= 0) {
            return;
        }
        int minHeight = layout.scrollView.getHeight() + layout.pullOffset;
        if (layout.containerLayout.getMinimumHeight() != minHeight) {
            layout.containerLayout.setMinimumHeight(minHeight);
        } else if (!scrolled && layout.containerLayout.getHeight() >= minHeight) {
            scrolled = true;
            layout.scrollView.scrollTo(0, layout.pullOffset);
        }
    }
}
