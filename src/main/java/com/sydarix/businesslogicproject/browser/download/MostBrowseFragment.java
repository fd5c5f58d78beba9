/*
 * Shows most-visited history entries from HistoryManager in a grid, with a clear-all button and a
 * per-item delete mode. A long press turns on deleteMode and shows that cell's close icon.
 * cancelDeleteMode hides the close icons and reports whether anything was cancelled. The clear
 * button asks for confirmation and then calls loadItems again. mostBrowseItems and deleteMode are
 * package fields that those listeners read and set.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.BrowseAdapter;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.store.HistoryManager;

import java.util.ArrayList;

public final class MostBrowseFragment extends Fragment {
    Context context;
    /**
     * Set by the long-click listener and cleared only in cancelDeleteMode.
     */
    boolean deleteMode;
    private GridView gridView;
    private ImageView clearAllButton;
    /**
     * Null until loadItems first runs; the long-click listener checks for this before reading by
     * position.
     */
    ArrayList<NetHistoryInfo> mostBrowseItems = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity().getApplicationContext();
        View navView = inflater.inflate(R.layout.net_most_browse_fragment, null);
        ((TextView) navView.findViewById(R.id.title_name)).setText("最常访问");
        // The 25 px margins apply to left, top and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 25, 25, 0);
        navView.setLayoutParams(params);
        return navView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.gridView = (GridView) view.findViewById(R.id.gridview);
        this.gridView.setFocusable(false);
        this.clearAllButton = (ImageView) view.findViewById(R.id.move_up);
        // The move_up view is reused as the clear-all button by swapping its image.
        this.clearAllButton.setImageResource(R.drawable.select_delete_all);
        this.clearAllButton.setOnClickListener(new ClearHistoryClickListener(this));
        this.gridView.setOnItemLongClickListener(new MostBrowseLongClickListener(this));
        this.gridView.setOnItemClickListener(new MostBrowseItemClickListener(this));
        loadItems();
    }

    public final boolean cancelDeleteMode() {
        boolean result = false;
        if (this.deleteMode) {
            // Loops over getChildCount(), which covers only the item views currently attached to
            // the grid, not every adapter entry.
            for (int i = 0; i < this.gridView.getChildCount(); i++) {
                this.gridView.getChildAt(i).findViewById(R.id.imageView_close).setVisibility(View.GONE);
            }
            this.deleteMode = false;
            result = true;
        }
        // True when delete mode was on and has now been turned off; false when nothing changed.
        return result;
    }

    final void loadItems() {
        // Each call loads a fresh list and builds a new adapter over it, so the click listeners
        // see the new list by position.
        this.mostBrowseItems = HistoryManager.getInstance(this.context).loadHistories();
        this.gridView.setAdapter(new BrowseAdapter(this.context, this.mostBrowseItems));
    }
}
