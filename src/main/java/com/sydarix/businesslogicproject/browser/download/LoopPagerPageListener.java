/*
 * Loads more app-ranking pages as the user reaches the end. Selecting the last page starts a
 * thread running PagerLoadTask, which appends a page through PagerAddViewTask.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydarix.common.view.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 翻到最后一页时加载更多应用排行
 * 
 */
class LoopPagerPageListener implements ViewPager.OnPageChangeListener {
	LoopPagerPageListener(RecommendFragment fragment,
			ViewPagerAdapter readPagerAdapter, ArrayList<View> readPagerViews) {
		owner = fragment;
		pager = readPagerAdapter;
		pageItems = readPagerViews;
		loading = false;
	}

	final RecommendFragment owner;
	private final ViewPagerAdapter pager;
	private final ArrayList<View> pageItems;
	/**
	 * PagerLoadTask sets loading before it fetches, and PagerAddViewTask clears it. While it is
	 * set, another selection of the last page fetches nothing.
	 */
	boolean loading;

	@Override
	public void onPageScrollStateChanged(int state) {
	};

	@Override
	public void onPageScrolled(int pageIndex, float pageOffset,
			int pageOffsetPixels) {
	};

	@Override
	public void onPageSelected(int pageIndex) {
		if (pageIndex == pager.getCount() - 1) {//倒数第一个(从0开始)
			new Thread(new PagerLoadTask(this, pageIndex, pageItems, pager)).start();
		}
	}

}
