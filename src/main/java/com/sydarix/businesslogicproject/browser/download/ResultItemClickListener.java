package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    ResultItemClickListener(FirstSearchResultFragment owner) {
        this.owner = owner;
    }

    final FirstSearchResultFragment owner;

    /**
     * Position indexes owner.searchResults directly, so the list must show that list in the same order
     * with no header rows.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((BrowserView) this.owner.activity).setUrl(this.owner.searchResults.get(position).getUrl());
    }
}
