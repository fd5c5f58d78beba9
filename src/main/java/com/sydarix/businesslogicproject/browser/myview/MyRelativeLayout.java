/*
 * A layout that makes a hidden title bar visible again on a touch down, without taking the touch
 * from its children.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Full-screen video container. A touch brings back the video's title bar after it was hidden.
 */
public class MyRelativeLayout extends RelativeLayout {
    private View titleBar;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTitleBar(View titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && titleBar != null
                && titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
        }
        // Returns the usual result, so the touch still reaches the children and the layout
        // intercepts no more than a plain RelativeLayout would.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // With the reference dropped, touches reveal nothing until setTitleBar is called again.
        titleBar = null;
    }
}
