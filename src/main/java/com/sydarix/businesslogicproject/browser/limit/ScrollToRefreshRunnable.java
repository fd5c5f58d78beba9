/*
 * Jumps the strip so the refresh-limit item sits in the third visible slot. A width of 1080 with a
 * limit of 5 scrolls to 216 × 3 = 648.
 */
package com.sydarix.businesslogicproject.browser.limit;

import com.sydarix.common.PreferenceHelper;

final class ScrollToRefreshRunnable implements Runnable {

    final NavigationLayoutListener parentListener;
    private final int refreshLimit;

    ScrollToRefreshRunnable(NavigationLayoutListener parentListener, int refreshLimit) {
        this.parentListener = parentListener;
        this.refreshLimit = refreshLimit;
    }

    @Override
    public void run() {
        parentListener.scrollView.scrollTo(parentListener.scrollView.containerWidth / 5
                * (refreshLimit - 2), 0);
        // Resetting to -1 means the next build neither repeats this jump nor skips the third
        // item's status line.
        PreferenceHelper.putInt(parentListener.scrollView.getContext(), "property_name", "refresh_limit", -1);
    }
}
