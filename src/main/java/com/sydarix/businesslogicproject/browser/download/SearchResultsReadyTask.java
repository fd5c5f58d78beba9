/*
 * Runs on SearchFragment's handler after SearchLoadTask finishes. It copies the task's result list
 * and hot-word count into the fragment. It creates the adapter on the first search and passes the
 * new data to that same adapter on later ones.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.adapter.SearchHistoryAdapter;

final class SearchResultsReadyTask implements Runnable {
    SearchResultsReadyTask(final SearchLoadTask owner) {
        this.owner = owner;
    }

    final SearchLoadTask owner;

    public final void run() {
        owner.owner.searchResults = owner.results;
        owner.owner.resultCount = owner.count;
        if (owner.owner.resultAdapter == null)
            owner.owner.resultAdapter = new SearchHistoryAdapter(owner.owner.getActivity(), owner.owner.searchResults, owner.owner.resultCount);
        else owner.owner.resultAdapter.update(owner.owner.searchResults, owner.owner.resultCount);
        // The adapter is set again even when reused, so the list binds to the updated data.
        owner.owner.searchResultList.setAdapter(owner.owner.resultAdapter);
    }
}
