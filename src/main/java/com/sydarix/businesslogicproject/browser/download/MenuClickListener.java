package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

final class MenuClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  MenuClickListener(BrowserFragment paramBrowserFragment)
  {
    this.owner = paramBrowserFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view goes to updateViewPager before the menu is dismissed.
    this.owner.updateViewPager(paramView);
    this.owner.menuPopup.dismiss();
  }
}
