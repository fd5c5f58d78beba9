/*
 * When run, moves the fragment's view pager to page index 1 without a smooth-scroll animation.
 */
package com.sydarix.businesslogicproject.browser.download;

final class DelayedShowTask implements Runnable {
    final HomePagerFragment fragment;

    DelayedShowTask(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.viewPager.setCurrentItem(1, false);
    }
}
