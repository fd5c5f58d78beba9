package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydarix.businesslogicproject.browser.R;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {

	final HomePagerFragment fragment;
	
	HomePageChangeListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset,
			int offsetPixels) {
	}

	/**
	 * Page 0 shows the index with the first-page icon. Page 1 hides it only when expanded, and only then
	 * swaps the icon. A null contentFragment throws before the swap and is caught.
	 */
	@Override
	public final void onPageSelected(int position) {
		switch (position) {
		case 0:
			try {
				fragment.indexImage.setVisibility(View.VISIBLE);
				fragment.indexImage
						.setImageResource(R.drawable.icon_net_frist_page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (fragment.contentFragment.expanded) {
					fragment.indexImage.setVisibility(View.GONE);
				}
				fragment.indexImage
						.setImageResource(R.drawable.icon_net_second_page);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
