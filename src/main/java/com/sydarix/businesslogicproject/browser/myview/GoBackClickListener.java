package com.sydarix.businesslogicproject.browser.myview;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the screen that holds the bar.
 */
final class GoBackClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    GoBackClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public final void onClick(View v) {
        ((Activity) titleBar.context).finish();
    }
}
