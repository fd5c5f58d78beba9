/*
 * Toggles the screen orientation lock from the browser menu. Unlocking stores "sensor" and lets
 * the sensor rotate the screen freely. Locking reads the current orientation, pins the activity to
 * its sensor-driven landscape or portrait variant and stores the matching name. The button icon
 * shows the new state, orientationLocked tracks it, and the menu popup closes.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.PreferenceHelper;

final class OrientationClickListener
  implements View.OnClickListener
{
  final BrowserFragment owner;

  OrientationClickListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    // orientationCount is reset to 0 on every tap, whether locking or unlocking.
    PreferenceHelper.put(this.owner.getActivity(), "orientationCount", "orientationCount", 0);
    if (this.owner.orientationLocked)
    {
      // unlock: follow the sensor again
      this.owner.lockButton.setImageResource(R.drawable.select_nolock);
      PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "sensor");
      this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      this.owner.orientationLocked = false;
    }
    else
    {
      // lock to the current orientation
      int orientation = this.owner.getActivity().getResources().getConfiguration().orientation;
      // Any orientation other than landscape or portrait requests nothing, yet the flag is still
      // set.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        this.owner.lockButton.setImageResource(R.drawable.select_landscape_lock);
        PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "landscape");
        // SENSOR_LANDSCAPE still allows flipping between the two landscape sides, but not turning
        // to portrait.
        this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }
      else if (orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        this.owner.lockButton.setImageResource(R.drawable.select_portrait_lock);
        PreferenceHelper.put(this.owner.getActivity(), "orientation", "orientation", "portrait");
        this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      }
      this.owner.orientationLocked = true;
    }
    this.owner.menuPopup.dismiss();
  }
}
