/*
 * Reacts to edits in the search bar's text box by updating the hosting BrowserView and switching
 * which of the bar's clear, enter and cancel buttons are visible. Only afterTextChanged does any
 * work. The fragment's textWatcherEnabled flag lets onResume set text without triggering it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

/**
 * Acts on every edit only while textWatcherEnabled is true. It shows the search page and calls
 * updateSearch with the current text, even when that text is blank.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchBarFragment fragment;

    SearchTextWatcher(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
        if (this.fragment.textWatcherEnabled) {
            Log.d("feng", "文本改变之后:" + s.toString() + "--");
            ((BrowserView) this.fragment.context).showSearchPage();
            ((BrowserView) this.fragment.context).updateSearch(this.fragment.searchEdit.getText().toString());
            // Whitespace-only text shows only cancel; any other text shows clear and enter and
            // hides cancel.
            if ("".equals(s.toString().trim())) {
                this.fragment.clearButton.setVisibility(View.GONE);
                this.fragment.enterButton.setVisibility(View.GONE);
                this.fragment.cancelButton.setVisibility(View.VISIBLE);
                return;
            }
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            this.fragment.enterButton.setVisibility(View.VISIBLE);
            this.fragment.cancelButton.setVisibility(View.GONE);
        }
    }
}
