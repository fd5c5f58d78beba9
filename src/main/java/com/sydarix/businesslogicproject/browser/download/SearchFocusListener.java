package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchBarFragment fragment;

    SearchFocusListener(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    /**
     * Acts only when focus is gained and isRemoving() is false. Losing focus does nothing.
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !this.fragment.isRemoving()) {
            ((BrowserView) this.fragment.context).openSearchPage();
        }
    }
}
