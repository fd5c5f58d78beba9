/*
 * Runnable that moves the pager to the page index given at construction, jumping there without the
 * smooth-scroll animation.
 */
package com.sydarix.businesslogicproject.browser.download;

final class ScrollToPageTask
  implements Runnable
{
  final BrowserFragment owner;
  private final int position;

  ScrollToPageTask(BrowserFragment fragment, int position)
  {
    this.owner = fragment;
    this.position = position;
  }

  @Override
  public final void run()
  {
    this.owner.viewPager.setCurrentItem(this.position, false);
  }
}
