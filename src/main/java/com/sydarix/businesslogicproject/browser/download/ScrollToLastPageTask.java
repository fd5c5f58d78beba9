/*
 * Runnable that jumps the pager, without animation, to the last page at index webViews.size() - 1;
 * three pages give index 2.
 */
package com.sydarix.businesslogicproject.browser.download;

final class ScrollToLastPageTask
  implements Runnable
{
  final BrowserFragment owner;

  ScrollToLastPageTask(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void run()
  {
    this.owner.viewPager.setCurrentItem(-1 + this.owner.webViews.size(), false);
  }
}
