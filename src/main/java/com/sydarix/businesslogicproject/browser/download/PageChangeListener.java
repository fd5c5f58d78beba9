/*
 * Mirrors the selected pager page onto both tab groups by checking the radio button at the same
 * index, so swiping and tapping a tab end in the same state. Scroll callbacks are ignored.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The child index must equal the page index: 0 for hot words, 1 for history.
     */
    @Override
    public final void onPageSelected(int position) {
        ((RadioButton) this.owner.tabGroup.getChildAt(position)).setChecked(true);
        ((RadioButton) this.owner.tabBar.getChildAt(position)).setChecked(true);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
