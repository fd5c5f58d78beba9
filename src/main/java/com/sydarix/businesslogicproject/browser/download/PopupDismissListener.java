/*
 * When the popup window this listener is registered on closes, hides the owner's pagerImage.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final BrowserFragment owner;

  PopupDismissListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onDismiss()
  {
    this.owner.pagerImage.setVisibility(View.GONE);
  }
}
