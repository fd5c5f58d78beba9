package com.sydarix.businesslogicproject.browser.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;

import java.util.List;

/**
 * Word cells of a home card grid, at most maxCount of them; a tap opens the word's url in the
 * browser.
 */
public final class HotWordAdapter extends BaseAdapter implements View.OnClickListener {
    private final Activity activity;
    private final List<CardItem> items;
    private final int maxCount;

    public HotWordAdapter(Activity activity, List<CardItem> items, int maxCount) {
        this.activity = activity;
        this.items = items;
        this.maxCount = maxCount;
    }

    public int getCount() {
        return Math.min(items.size(), maxCount);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.hot_word_item, parent, false));
        CardItem item = items.get(position);
        cell.setText(item.title);
        cell.setTag(item.url);
        cell.setOnClickListener(this);
        return cell;
    }

    public void onClick(View v) {
        String url = (String) v.getTag();
        if (!TextUtils.isEmpty(url)) {
            ((BrowserView) activity).setUrl(url);
        }
    }
}
