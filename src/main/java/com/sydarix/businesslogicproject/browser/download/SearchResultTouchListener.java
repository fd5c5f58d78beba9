/*
 * Hides the soft keyboard when the search result list is touched; returning false leaves the touch
 * to the list for scrolling and item clicks.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchResultTouchListener implements View.OnTouchListener {
    SearchResultTouchListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    public final boolean onTouch(View view, MotionEvent event) {
        // Any exception is ignored, including the one raised when no view has focus.
        try {
            ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        return false;
    }
}
