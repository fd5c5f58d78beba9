/*
 * Advances one page. It smooth-scrolls the strip to the next page's offset, moves the pager there
 * and highlights that tab, or only stores the tab index while the strip is being built.
 */
package com.sydarix.businesslogicproject.browser.limit;

final class ScrollNextRunnable implements Runnable {

    final NavigationHorizontalScrollView scrollView;


    ScrollNextRunnable(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // The offset is (pageIndex + 1) × pageWidth, so page 2 with a width of 216 scrolls to 648;
        // pageIndex itself isn't changed here.
        scrollView.smoothScrollTo((scrollView.pageIndex + 1)
                        * scrollView.pageWidth, 0);
        scrollView.viewPager.setCurrentItem(scrollView.pageIndex + 1);
        if (!scrollView.isBuilding) {
            scrollView.highlightPage(scrollView.pageIndex + 1);
        } else {
            scrollView.highlightIndex = scrollView.pageIndex + 1 + 2;
        }
    }
}
