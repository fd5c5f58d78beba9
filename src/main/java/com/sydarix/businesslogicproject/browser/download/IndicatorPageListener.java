/*
 * Updates the page indicator image when the pager settles on a page.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;

import com.sydarix.businesslogicproject.browser.R;

final class IndicatorPageListener
  implements ViewPager.OnPageChangeListener
{
  final BrowserFragment owner;

  IndicatorPageListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Only pages 0 and 1 have images; any other position leaves the indicator unchanged.
    if (position == 0)
      this.owner.pageIndicator.setImageResource(R.drawable.rectangle_one);
    else if (position == 1)
      this.owner.pageIndicator.setImageResource(R.drawable.rectangle_two);
  }

  /**
   * Scroll progress and scroll state are ignored.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }
}
