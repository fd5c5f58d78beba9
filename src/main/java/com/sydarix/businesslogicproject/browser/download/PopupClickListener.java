/*
 * Dismisses the ForceUpdateDialog it was built with when the view it is attached to is clicked.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.ForceUpdateDialog;

final class PopupClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;
  /**
   * The dialog is fixed at construction, so each listener serves one dialog.
   */
  private final ForceUpdateDialog popup;

  PopupClickListener(BrowserFragment fragment, ForceUpdateDialog dialog)
  {
    this.owner = fragment;
    this.popup = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.popup.dismiss();
  }
}
