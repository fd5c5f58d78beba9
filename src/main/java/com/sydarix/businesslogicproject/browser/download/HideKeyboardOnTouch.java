/*
 * Touch listener that hides the soft keyboard for the owner activity's focused view and returns
 * false, so the touch still reaches the view and is handled as usual.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouch implements View.OnTouchListener {
    HideKeyboardOnTouch(FirstSearchResultFragment owner) {
        this.owner = owner;
    }

    final FirstSearchResultFragment owner;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any exception is swallowed, for example when getCurrentFocus returns null because no
        // view has focus.
        try {
            ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
        }
        return false;
    }
}
