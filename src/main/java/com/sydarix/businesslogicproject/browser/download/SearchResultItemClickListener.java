/*
 * Handles taps on the live search results. It hides the soft keyboard, reads the URL text shown in
 * the tapped row, and posts a SearchResultClickTask with the position and that text to the
 * fragment's handler.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    SearchResultItemClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                this.owner.searchResultList.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The URL comes from the row's view rather than from searchResults; an empty string marks
        // a row without a URL.
        String url = ((TextView) view.findViewById(R.id.txtUrl)).getText().toString();
        this.owner.handler.post(new SearchResultClickTask(this, position, url));
    }
}
