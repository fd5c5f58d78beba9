package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.dao.HotWordDao;

import java.util.ArrayList;

/**
 * Runs off the UI thread and hands the merged results to the handler.
 */
final class SearchLoadTask implements Runnable {
    SearchLoadTask(SearchFragment owner, String term) {
        this.owner = owner;
        this.term = term;
    }

    private final String term;
    final SearchFragment owner;

    public final void run() {
        this.owner.searchResults = (HotWordDao.getInstance(this.owner.appContext).searchHotWords(this.term));
        // resultCount must be taken before the appends, because rows below it are treated as hot
        // words; history follows, then navigation.
        this.owner.resultCount = this.owner.searchResults.size();
        ArrayList<WebListInfo> navigationResults = HotWordDao.getInstance(this.owner.appContext).searchNavigation(this.term);
        ArrayList<WebListInfo> historyResults = HistoryDao.getInstance(this.owner.appContext).search(this.term);
        this.owner.searchResults.addAll(historyResults);
        this.owner.searchResults.addAll(navigationResults);
        // The adapter is updated only on the handler's thread.
        this.owner.handler.post(new SearchResultsReadyTask(this));
    }
}
