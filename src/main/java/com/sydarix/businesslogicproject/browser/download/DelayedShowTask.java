package com.sydarix.businesslogicproject.browser.download;

/**
 * Keeps the fragment so the viewPager call can run later, once posted.
 */
final class DelayedShowTask implements Runnable {
    final NavigationFragment2 fragment;

    DelayedShowTask(NavigationFragment2 navigationFragment2) {
        this.fragment = navigationFragment2;
    }

    public final void run() {
        this.fragment.viewPager.setCurrentItem(1, false);
    }
}
