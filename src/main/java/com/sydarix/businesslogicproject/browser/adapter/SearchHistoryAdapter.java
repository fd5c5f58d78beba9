/*
 * Lists search suggestions from one WebListInfo list, where the first hotCount entries use
 * HOT_WORD_COLOR and the rest SITE_COLOR. update swaps the list and the split together and then
 * refreshes. Each row's txtUrl holds the address that a tap handler reads back.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;

import java.util.ArrayList;

/**
 * Search result rows: the first hotCount entries are hot words, the rest history and navigation
 * sites. txtUrl holds the entry's address (empty for a hot word without one), which a row tap reads.
 */
public final class SearchHistoryAdapter extends BaseAdapter {
    private static final int HOT_WORD_COLOR = 0xFFC62828;
    private static final int SITE_COLOR = 0xFF212121;
    private final Context context;
    private ArrayList<WebListInfo> items;
    /**
     * Number of leading hot-word entries. With 0, every row gets the site color; with a value at
     * or above the list size, every row gets the hot-word color.
     */
    private int hotCount;

    public SearchHistoryAdapter(Context context, ArrayList<WebListInfo> items, int hotCount) {
        this.context = context;
        this.items = items;
        this.hotCount = hotCount;
    }

    /**
     * Both fields are replaced before notifying, so no bind sees the new list with the old split.
     */
    public void update(ArrayList<WebListInfo> items, int hotCount) {
        this.items = items;
        this.hotCount = hotCount;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        WebListInfo item = items.get(position);
        TextView title = (TextView) row.findViewById(R.id.txtTitle);
        title.setText(item.getTitle());
        // The color is set on every bind because a recycled row may come from the other group. A
        // null url is shown as an empty string, so a tap reads "" rather than stale text.
        title.setTextColor(position < hotCount ? HOT_WORD_COLOR : SITE_COLOR);
        ((TextView) row.findViewById(R.id.txtUrl)).setText(item.getUrl() == null ? "" : item.getUrl());
        return row;
    }
}
