/*
 * Opens the network settings screen from the browser menu and then closes the menu popup.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.NetSettingActivity;

final class NetSettingClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  NetSettingClickListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    // When context is unset, owner.getActivity() is stored into it and reused on later clicks.
    if (this.owner.context == null)
      this.owner.context = this.owner.getActivity();
    // The intent names NetSettingActivity explicitly, with context as its source, and the fragment
    // rather than the context starts it.
    Intent intent = new Intent(this.owner.context, NetSettingActivity.class);
    this.owner.startActivity(intent);
    this.owner.menuPopup.dismiss();
  }
}
