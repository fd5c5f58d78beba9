package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;

import com.sydarix.businesslogicproject.browser.R;

final class IndicatorPageListener
  implements ViewPager.OnPageChangeListener
{
  final BrowserFragment owner;

  IndicatorPageListener(BrowserFragment paramBrowserFragment)
  {
    this.owner = paramBrowserFragment;
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // Only pages 0 and 1 have an indicator image; any other page leaves the current image in
    // place.
    if (paramInt == 0)
      this.owner.avatarImage.setImageResource(R.drawable.rectangle_one);
    else if (paramInt == 1)
      this.owner.avatarImage.setImageResource(R.drawable.rectangle_two);
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }
}
