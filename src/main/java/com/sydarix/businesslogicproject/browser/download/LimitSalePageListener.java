/*
 * Keeps the limited-sale navigation strip and the fragment's current session in step with the page
 * selected in the ViewPager.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;

import com.sydarix.common.PreferenceHelper;

/*
 * 限时秒杀页面切换监听
 * 
 */
class LimitSalePageListener implements ViewPager.OnPageChangeListener{
	LimitSalePageListener(RecommendFragment fragment) {
		owner = fragment;
	}
	final RecommendFragment owner;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Scrolls the strip by a fifth of the stored navigation_width per page. Width 1080 on page
		// 2 gives scrollTo(432, 0); the default width 1 gives 0 on every page.
		int screenWidth = PreferenceHelper.getInt(owner.activity, "property_name",
				"navigation_width", 1);
		owner.navScrollView.scrollTo((screenWidth / 5) * position, 0);
		// Page position maps to limitEntries index position + 2, so page 0 reads entry 2.
		owner.startTime = owner.limitEntries.get(position + 2).getTitle();
		owner.endTime = owner.limitEntries.get(position + 2).getSubtitle();
		owner.pagerStartIndex = position;
	}
}
