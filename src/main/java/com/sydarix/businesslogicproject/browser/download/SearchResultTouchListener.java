package com.sydarix.businesslogicproject.browser.download;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard when the results are touched.
 */
final class SearchResultTouchListener implements View.OnTouchListener {
    SearchResultTouchListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    /**
     * Failures such as having no focused view are ignored, and false keeps normal scrolling and
     * clicks.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        try {
            ((InputMethodManager) this.owner.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.owner.activity.getCurrentFocus()
                    .getWindowToken(), 0x2);
        } catch (Exception e) {
        }
        return false;
    }
}
