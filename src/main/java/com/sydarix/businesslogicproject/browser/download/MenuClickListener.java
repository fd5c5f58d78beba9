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
    // The clicked view goes to addFavorite before the menu is dismissed.
    this.owner.addFavorite(paramView);
    this.owner.menuPopup.dismiss();
  }
}
