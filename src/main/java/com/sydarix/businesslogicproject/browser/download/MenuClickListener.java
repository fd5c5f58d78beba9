package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

final class MenuClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  MenuClickListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    // The clicked view goes to addFavorite before the menu is dismissed.
    this.owner.addFavorite(v);
    this.owner.menuPopup.dismiss();
  }
}
