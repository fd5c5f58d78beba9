/*
 * Before each draw, copies the bottom bar's measured height into the owner's popupOffset;
 * returning true lets the draw go ahead.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.ViewTreeObserver;

final class HeightMeasureListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final BrowserFragment owner;

  HeightMeasureListener(BrowserFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final boolean onPreDraw()
  {
    this.owner.popupOffset = this.owner.bottomBar.getMeasuredHeight();
    return true;
  }
}
