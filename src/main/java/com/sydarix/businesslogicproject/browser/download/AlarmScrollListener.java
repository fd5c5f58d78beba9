/*
 * Scrolls the owner's scroll view down by the most-visited section's height on layout passes, but
 * only while the activity's intent carries an "alarm_id" extra above zero.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.ViewTreeObserver;

final class AlarmScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NavigationFragment owner;

    AlarmScrollListener(NavigationFragment owner) {
        this.owner = owner;
    }

    public final void onGlobalLayout() {
        if (this.owner.getActivity() != null && this.owner.getActivity().getIntent().getIntExtra("alarm_id", 0) > 0 && !this.owner.scrolledToAlarm) {
            this.owner.scrollView.scrollTo(0, this.owner.mostBrowseFragment.getView().getHeight());
            // The flag is set only once getScrollY() equals that height; otherwise the next layout
            // pass scrolls again.
            if (this.owner.scrollView.getScrollY() == this.owner.mostBrowseFragment.getView().getHeight()) {
                this.owner.scrolledToAlarm = true;
            }
        }
    }
}
