/*
 * Toggles full screen for the browser page. Each tap reads the FloatView preference. When it is
 * set, the window flag is cleared, the button icon is switched back, the floating view is hidden
 * and the bottom bar is shown. Otherwise the reverse happens, and the floating view is created if
 * none exists yet. Both branches tell the BrowserView activity the new state, store it back and
 * close the menu popup.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.view.WindowManager;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.common.PreferenceHelper;

final class FullScreenClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  FullScreenClickListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    // The FloatView preference, not a field, holds the full-screen state and is read back on each
    // tap.
    if (PreferenceHelper.getBoolean(this.owner.getActivity(), "FloatView", "FloatView", false))
    {
      // leave full screen
      this.owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.owner.fullScreenButton.setImageResource(R.drawable.select_full_screen);
      // The floating view may not exist yet, so it is hidden only when it is present.
      if (this.owner.floatNetView != null)
        this.owner.floatNetView.setVisibility(View.GONE);
      this.owner.bottomBar.setVisibility(View.VISIBLE);
      ((BrowserView)this.owner.context).setFullScreen(false);
      PreferenceHelper.put(this.owner.getActivity(), "FloatView", "FloatView", false);
    }
    else
    {
      // enter full screen
      this.owner.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // If owner.context is not a BrowserView, the cast two lines below throws a
      // ClassCastException.
      this.owner.fullScreenButton.setImageResource(R.drawable.select_exit_full_screen);
      if (this.owner.floatNetView == null)
        this.owner.showFloatView(this.owner.getActivity());
      else
        this.owner.floatNetView.setVisibility(View.VISIBLE);
      this.owner.bottomBar.setVisibility(View.GONE);
      ((BrowserView)this.owner.context).setFullScreen(true);
      PreferenceHelper.put(this.owner.getActivity(), "FloatView", "FloatView", true);
    }
    this.owner.menuPopup.dismiss();
  }
}
