package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.PreferenceHelper;

/**
 * Toggles the screen between following the sensor and a lock on its current orientation.
 */
final class OrientationClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  OrientationClickListener(BrowserFragment paramBrowserFragment)
  {
    this.owner = paramBrowserFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    PreferenceHelper.put(this.owner.getActivity(), "orientationCount", "orientationCount", 0);
    // loadOnResume doubles as the lock flag here: true means locked.
    if (this.owner.loadOnResume)
    {
      // unlock: follow the sensor again
      this.owner.lockButton.setImageResource(R.drawable.select_nolock);
      PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "sensor");
      this.owner.getActivity().setRequestedOrientation(4);
      this.owner.loadOnResume = false;
    }
    else
    {
      // lock to the current orientation
      int i = this.owner.getActivity().getResources().getConfiguration().orientation;
      // Configuration reports 2 for landscape and 1 for portrait; any other value requests
      // nothing, yet the flag is still set.
      if (i == 2)
      {
        this.owner.lockButton.setImageResource(R.drawable.select_landscape_lock);
        PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "landscape");
        this.owner.getActivity().setRequestedOrientation(6);
      }
      else if (i == 1)
      {
        this.owner.lockButton.setImageResource(R.drawable.select_portrait_lock);
        PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "portrait");
        this.owner.getActivity().setRequestedOrientation(7);
      }
      this.owner.loadOnResume = true;
    }
    this.owner.menuPopup.dismiss();
  }
}
