/*
 * A scroll view that passes each change of its scroll position on to one optional listener.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to a listener.
 */
public class MyListenedScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * The view itself is passed along, so one listener can serve several scroll views.
         */
        void onScrollChanged(MyListenedScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    public MyListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // ScrollView handles the change first; when no listener is set, nothing else happens.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
