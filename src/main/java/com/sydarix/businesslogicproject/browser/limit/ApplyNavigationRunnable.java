/*
 * Moves the pager to the scroll view's pageIndex and highlights the matching tab. While the strip
 * is still being built, it only records the tab to highlight.
 */
package com.sydarix.businesslogicproject.browser.limit;

final class ApplyNavigationRunnable implements Runnable {

    final NavigationHorizontalScrollView scrollView;


    ApplyNavigationRunnable(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.viewPager.setCurrentItem(scrollView.pageIndex);
        if (!scrollView.isBuilding) {
            scrollView.highlightPage(scrollView.pageIndex);
        } else {
            // The tab index runs two ahead of the page index, so page 0 maps to tab 2.
            scrollView.highlightIndex = scrollView.pageIndex + 2;
        }
    }
}
