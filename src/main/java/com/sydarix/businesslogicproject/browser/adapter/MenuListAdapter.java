/*
 * Builds plain TextView rows for a string array without a layout file. Item ids equal positions,
 * so a click handler maps the position straight back to the array index.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text row per menu label, in the given order; the position is the choice.
 */
public final class MenuListAdapter extends BaseAdapter {
	private final Context context;
	private final String[] items;

	public MenuListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Styling is applied only when the view is first created. A recycled view keeps that
		// styling and only gets new text.
		if (textView == null) {
			textView = new TextView(context);
			// Converts 12 dp to pixels for the screen density, so 24 px at density 2.0. The
			// horizontal padding is twice that value.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
			textView.setPadding(pad * 2, pad, pad * 2, pad);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		textView.setText(items[position]);
		return textView;
	}
}
