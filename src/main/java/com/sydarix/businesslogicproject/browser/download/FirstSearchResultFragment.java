/*
 * Lists the browse history returned by HistoryDao.search in a ListView. onCreateView stores the
 * activity and its application context. onViewCreated finds the list, attaches a touch listener
 * and an item-click listener, and fills the list through loadHistory, which can be called again to
 * rebuild it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.SearchHistoryAdapter;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;

import java.util.ArrayList;

public final class FirstSearchResultFragment extends Fragment {
    Activity activity;
    private Context context;
    private ListView listView;
    /**
     * Package-visible and replaced in full by each loadHistory call.
     */
    ArrayList<WebListInfo> searchResults;
    private SearchHistoryAdapter searchResultAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // The application context, not the activity, is kept for the DAO and the adapter.
        this.context = this.activity.getApplicationContext();
        return inflater.inflate(R.layout.net_first_search_result_fragment, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.listview_browseHistory);
        this.listView.setOnTouchListener(new HideKeyboardOnTouch(this));
        loadHistory();
        this.listView.setOnItemClickListener(new ResultItemClickListener(this));
    }

    /**
     * Replaces the list and the adapter on each call. The view must exist first, since listView is
     * assigned in onViewCreated(View, Bundle).
     */
    public final void loadHistory() {
        // Called for its effect before the static search call; its return value is not used.
        HistoryDao.getInstance(this.context);
        this.searchResults = HistoryDao.search("");
        this.searchResultAdapter = new SearchHistoryAdapter(this.context, this.searchResults, 0);
        // A new adapter is set each time rather than the old one being refreshed.
        this.listView.setAdapter(this.searchResultAdapter);
    }
}
