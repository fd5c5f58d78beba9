package com.sydarix.businesslogicproject.browser.download;

import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final BrowserFragment owner;

  PopupDismissListener(BrowserFragment paramBrowserFragment)
  {
    this.owner = paramBrowserFragment;
  }

  /**
   * Runs on every dismissal, so pagerImage is hidden whatever closed the popup.
   */
  @Override
  public final void onDismiss()
  {
    this.owner.pagerImage.setVisibility(8);
  }
}
