/*
 * Hides the soft keyboard whenever the hot-word root view is touched, using the window token of
 * the view that currently has focus in the activity.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener
  implements View.OnTouchListener
{
  final HotWordFragment owner;

  HideKeyboardTouchListener(HotWordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays.
    try
    {
      ((InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    catch (Exception e)
    {
      // nothing focused, no keyboard to hide
    }
    // Returning false leaves the touch unconsumed, so the view and its children still handle it.
    return false;
  }
}
