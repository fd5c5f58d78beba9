/*
 * Keeps the browser's state in step with the selected pager page: it records currentIndex,
 * refreshes the navigation buttons and shows the title of the page's WebView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.sydarix.businesslogicproject.browser.store.UserSettings;

final class WebPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final BrowserFragment owner;

  WebPageChangeListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.owner.currentIndex = position;
    // Read type 1 refreshes the buttons from the stored index; any other value derives them from
    // the selected WebView.
    if (UserSettings.getReadType(this.owner.context) == 1)
      this.owner.refreshNavButtonsByIndex();
    else
      this.owner.updateNavButtons((WebView)this.owner.webViews.get(position));
    this.owner.setTitle(((WebView)this.owner.webViews.get(position)).getTitle());
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }
}
