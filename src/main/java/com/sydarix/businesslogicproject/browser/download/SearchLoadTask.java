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
    ArrayList<WebListInfo> results;
    int count;

    public final void run() {
        this.results = (HotWordDao.getInstance(this.owner.appContext).searchHotWords(this.term));
        // count must be taken before the appends, because rows below it are treated as hot
        // words; history follows, then navigation.
        this.count = this.results.size();
        ArrayList<WebListInfo> navigationResults = HotWordDao.getInstance(this.owner.appContext).searchNavigation(this.term);
        ArrayList<WebListInfo> historyResults = HistoryDao.getInstance(this.owner.appContext).search(this.term);
        this.results.addAll(historyResults);
        this.results.addAll(navigationResults);
        // The fragment's list and count, and the adapter, are updated only on the handler's thread.
        this.owner.handler.post(new SearchResultsReadyTask(this));
    }
}
