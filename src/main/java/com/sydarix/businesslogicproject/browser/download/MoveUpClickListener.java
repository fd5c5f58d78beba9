package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;

/**
 * Moves a home card one place up in the stored card order and re-adds the cards in that order.
 */
final class MoveUpClickListener implements View.OnClickListener {
	MoveUpClickListener(RecommendFragment fragment, BookmarkItem item) {
		owner = fragment;
		card = item;
	}

	final RecommendFragment owner;
	private final BookmarkItem card;

	@Override
	public void onClick(View v) {
		int index = owner.cardData.indexOf(card);
		if (index > 0) {
			BrowserDao.moveCard(owner.activity, owner.cardData, index - 1, card);
			RecommendFragment.buildCards(owner, true);
		}
	}
}
