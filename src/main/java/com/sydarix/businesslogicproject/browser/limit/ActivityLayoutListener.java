/*
 * Waits for the activity root layout's first global layout and unregisters itself. It then posts
 * an ActivityPaddingRunnable on the activity's handler, which pads the layout from its measured
 * size.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;


final class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TestActivity02 activity;
    private final LinearLayout layout;

    ActivityLayoutListener(TestActivity02 activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout pass caused by the padding change doesn't post the padding
        // again.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        activity.handler.post(new ActivityPaddingRunnable(this, layout));
    }
}
