/*
 * Jumps the strip without animation so the item at scrollStep sits in the third visible slot. A
 * width of 1080 with step 6 scrolls to 216 × 4 = 864, which leaves item 6 at offset 432, slot 2.
 */
package com.sydarix.businesslogicproject.browser.limit;

final class ScrollToAlarmRunnable implements Runnable {

    final NavigationLayoutListener parentListener;

    ScrollToAlarmRunnable(NavigationLayoutListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        parentListener.scrollView.scrollTo(
                parentListener.scrollView.containerWidth / 5
                        * (NavigationHorizontalScrollView.scrollStep - 2), 0);
    }

}
