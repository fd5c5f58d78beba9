/*
 * Forwards taps on the search bar's engine icon to the hosting BrowserView's toggleSearchEngines;
 * the fragment's context must be that activity for the cast.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class SearchTypeClickListener implements View.OnClickListener {
    final SearchBarFragment fragment;

    SearchTypeClickListener(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    public final void onClick(View v) {
        ((BrowserView) this.fragment.context).toggleSearchEngines();
    }
}
