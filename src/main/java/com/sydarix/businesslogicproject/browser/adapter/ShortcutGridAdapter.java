/*
 * Lists saved cards as plain text entries in a grid, and each tap is handled by a
 * ShortcutClickListener that opens the card's URL.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.CardItem;

import java.util.List;

/**
 * 我的收藏Gridview页面适配器
 */
public final class ShortcutGridAdapter extends BaseAdapter {
	
	Context context;
	private List<CardItem> items;
    private int maxCount;

	public ShortcutGridAdapter(Context context, List<CardItem> items, int maxCount) {
		this.context = context;
		this.items = items;
        this.maxCount = maxCount;
	}

	/**
	 * Shows the smaller of maxCount and the list size: with maxCount 8, 3 cards give 3 and 10
	 * cards give 8. The items list must not be null.
	 */
	public int getCount() {
        if (maxCount > items.size()) {
		    return items.size();
        } else {
            return maxCount;
        }
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call instead of reusing convertView, so each cell gets
		// its own listener for its card.
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.grid_item_entry, null);

		CardItem card = items.get(position);
		//显示名称
		textView.setText(card.title);
		textView.setOnClickListener(new ShortcutClickListener(this, card));
		return textView;
	}

}
