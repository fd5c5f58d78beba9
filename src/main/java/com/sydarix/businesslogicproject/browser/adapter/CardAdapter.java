/*
 * Adapts the card order list to rows of name and check box, reading each BookmarkItem by position.
 * The list is kept by reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;

import java.util.ArrayList;

/**
 * Rows of the card manager: the card's name and a check box that is checked while the card is
 * shown on the home screen.
 */
public final class CardAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<BookmarkItem> cards;

	public CardAdapter(Context context, ArrayList<BookmarkItem> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.card_sort_item, parent, false);
		// Any nonzero display state checks the box, and only 0 leaves it clear. The box is set on
		// every bind, so a recycled row never keeps the previous card's check.
		BookmarkItem card = cards.get(position);
		((TextView) row.findViewById(R.id.txtName)).setText(card.getTitle());
		((CheckBox) row.findViewById(R.id.cbx)).setChecked(card.getDisplayState() != 0);
		return row;
	}
}
