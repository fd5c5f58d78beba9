/*
 * Scrolls the strip to pageIndex × pageWidth, selects that page and highlights its tab. Unlike
 * ScrollNextRunnable, it targets pageIndex as it stands rather than the page after it.
 */
package com.sydarix.businesslogicproject.browser.limit;

final class ScrollPrevRunnable implements Runnable {

    final NavigationHorizontalScrollView scrollView;

    ScrollPrevRunnable(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo((scrollView.pageIndex)
                * scrollView.pageWidth, 0);
        scrollView.viewPager.setCurrentItem(scrollView.pageIndex);
        if (!scrollView.isBuilding) {
            scrollView.highlightPage(scrollView.pageIndex);
        } else {
            // While building, stores the tab index two above the page index, so page 3 gives tab
            // 5.
            scrollView.highlightIndex = scrollView.pageIndex + 2;
        }
    }
}
