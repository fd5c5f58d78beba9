/*
 * Opens the page for a tapped search result, run later on SearchFragment's handler. A hot-word row
 * (below resultCount) that shows no URL is turned into an address. Plain text becomes a query for
 * the engine saved in UserSettings, and text with address-like parts is opened as it is. Every
 * other row opens the URL text shown in it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.net.Uri;
import android.text.TextUtils;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

final class SearchResultClickTask implements Runnable {
    private final int position;
    private final String url;

    SearchResultClickTask(SearchResultItemClickListener owner, int position, String url) {
        this.owner = owner;
        this.position = position;
        this.url = url;
    }

    final SearchResultItemClickListener owner;

    public final void run() {
        // Example: with resultCount 3, row 1 with an empty URL is a hot word, while row 4 opens
        // its URL text even if that is empty.
        if ((position < owner.owner.resultCount) && (TextUtils.isEmpty(url))) {
            String keyword = (owner.owner.searchResults.get(this.position)).getTitle();
            // Text that does not look like an address is sent to the selected search engine.
            if ((!keyword.contains("http://")) && (!keyword.contains(".com")) && (!keyword.contains(".net")) &&
                    (!keyword.contains("www.")) && (!keyword.contains(".cn"))) {
                int engineIndex = UserSettings.getComposingModel(owner.owner.getActivity());
                // Index 0 and 1 are the values saved by SuggestionItemClickListener for the two
                // built-in engines, and Uri.encode escapes the keyword for the query; any other
                // index opens nothing.
                if (engineIndex == 0) {
                    ((BrowserView) owner.owner.getActivity()).setUrl("http://www.baidu.com/s?wd=" + Uri.encode(keyword));
                } else if (engineIndex == 1) {
                    ((BrowserView) owner.owner.getActivity())
                            .setUrl("http://www.sogou.com/web?query=" + Uri.encode(keyword));
                }
            } else ((BrowserView) owner.owner.getActivity()).setUrl(keyword);
        } else ((BrowserView) owner.owner.getActivity()).setUrl(url);
    }
}
