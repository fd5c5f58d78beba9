package com.sydarix.businesslogicproject.browser.download;

/**
 * Holds a position fixed at construction and passes it with false when run.
 */
final class ScrollToPageTask
  implements Runnable
{
  final BrowserFragment owner;
  private final int position;

  ScrollToPageTask(BrowserFragment paramBrowserFragment, int paramInt)
  {
    this.owner = paramBrowserFragment;
    this.position = paramInt;
  }

  @Override
  public final void run()
  {
    this.owner.viewPager.setCurrentItem(this.position, false);
  }
}
