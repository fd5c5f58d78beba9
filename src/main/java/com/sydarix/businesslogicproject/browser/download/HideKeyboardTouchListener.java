package com.sydarix.businesslogicproject.browser.download;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener
  implements View.OnTouchListener
{
  final HotWordFragment owner;

  HideKeyboardTouchListener(HotWordFragment paramHotWordFragment)
  {
    this.owner = paramHotWordFragment;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays.
    try
    {
      ((InputMethodManager)this.owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.owner.activity.getCurrentFocus().getWindowToken(), 2);
    }
    catch (Exception localException)
    {
      // nothing focused, no keyboard to hide
    }
    // Returns false so the touch still reaches the view's own handling.
    return false;
  }
}
