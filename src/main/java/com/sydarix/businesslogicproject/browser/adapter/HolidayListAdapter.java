/*
 * Shows one five-item slice of a shared holiday list. getCount, getItem and getView all offset
 * positions by pageIndex × 5. Each row carries its CardItem as a tag for the shared click
 * listener, which passes the url to the BrowserView host.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;

import java.util.List;

/**
 * Page pageIndex of the holiday card: items 5 × pageIndex to 5 × pageIndex + 4 of the list, each
 * its title and text; a tap opens the item's url.
 */
public final class HolidayListAdapter extends BaseAdapter implements View.OnClickListener {
	private final Activity activity;
	private final List<CardItem> items;
	private final int pageIndex;

	public HolidayListAdapter(Activity activity, List<CardItem> items, int pageIndex) {
		this.activity = activity;
		this.items = items;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		// The slice size is clamped to 0..5. With 12 items, page 0 gives 5, page 2 gives min(5, 2)
		// = 2, and page 3 gives max(0, -3) = 0.
		return Math.max(0, Math.min(5, items.size() - pageIndex * 5));
	}

	@Override
	public Object getItem(int position) {
		// Maps a page-local position to a list index, so position 1 on page 2 reads item 11.
		return items.get(pageIndex * 5 + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.holiday_list_item, parent, false);
		CardItem item = (CardItem) getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(item.title);
		((TextView) row.findViewById(R.id.content)).setText(item.content);
		row.setTag(item);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View v) {
		((BrowserView) activity).setUrl(((CardItem) v.getTag()).url);
	}
}
