/*
 * Lists the visible cards from BrowserDao in a drag-sortable list and lets each card be switched
 * on or off. onCreateView attaches a drop listener and a drag-scroll speed profile to the
 * DragSortListView. onActivityCreated loads the cards, which the adapter and toggleCard then share
 * by index, so the list must be loaded before any toggle.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.CardAdapter;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;
import com.sydarix.common.PreferenceHelper;

import java.util.ArrayList;

public final class CardSortFragment extends ListFragment {

	CardAdapter cardAdapter;
	/**
	 * This is the same list the adapter was given; toggleCard indexes it by the clicked position.
	 */
	ArrayList<BookmarkItem> cards;

	private DragSortListView.DropListener dropListener = new DragMoveListener(this);

	private DragSortListView.ScrollSpeedProfile speedProfile = new DragSortSpeedProfile(this);

	public static CardSortFragment newInstance() {
		return new CardSortFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dslv_fragment_main, null);
		DragSortListView lv = (DragSortListView) 
		v.findViewById(android.R.id.list);
		lv.setDropListener(dropListener);
		lv.setDragScrollProfile(speedProfile);
		// Returns the list view found in the inflated layout, not the layout root v.
		return lv;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cards = BrowserDao.getVisibleCards(getActivity());
		cardAdapter = new CardAdapter(getActivity(), cards);
		setListAdapter(cardAdapter);
		getListView().setOnItemClickListener(new CardToggleClickListener(this));
	}

	/**
	 * Flips the check box and stores the card's new state.
	 */
	static void toggleCard(CardSortFragment fragment, String text, CheckBox box, BookmarkItem item, int position) {
		// Marks the cards as changed under "user_data"/"CardIsMove" before the state is flipped.
		PreferenceHelper.putBoolean(fragment.getActivity(), "user_data", "CardIsMove", true);
		box.setChecked(!box.isChecked());
		// Checked maps to state 1 and unchecked to 0. The value is set both on the card at
		// position in memory and in the store by the item's id.
		if (box.isChecked()) {
			fragment.cards.get(position).setState(1);
			BrowserDao.setCardState(fragment.getActivity(), 1, item.getId());
		} else {
			fragment.cards.get(position).setState(0);
			BrowserDao.setCardState(fragment.getActivity(), 0, item.getId());
		}
	}
}
