package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;

/**
 * Hides the keyboard, reads the row's URL from its txtUrl view, and defers navigation.
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    SearchResultItemClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((InputMethodManager) this.owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(
                this.owner.searchResultList.getWindowToken(), 0x2);
        String url = ((TextView) view.findViewById(R.id.txtUrl)).getText().toString();
        // Navigation is posted to the handler so it runs after this click callback has returned.
        this.owner.handler.post(new SearchResultClickTask(this, position, url));
    }
}
