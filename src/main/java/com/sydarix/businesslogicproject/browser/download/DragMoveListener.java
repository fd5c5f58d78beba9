/*
 * Handles a drag-sort drop by moving the dragged card to its new index in the owner's card list
 * through BrowserDao, then refreshing the adapter so the list redraws.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

final class DragMoveListener implements DragSortListView.DropListener {
    DragMoveListener(CardSortFragment owner) {
        this.owner = owner;
    }

    final CardSortFragment owner;

    @Override
    public final void drop(int from, int to) {
        // The card is looked up before the move, while from still indexes the old order.
        BookmarkItem card = owner.cards.get(from);
        BrowserDao.moveCard(owner.getActivity(), owner.cards, to, card);
        owner.cardAdapter.notifyDataSetChanged();
    }
}
