/*
 * Reorders the bookmark list after a drag: the item at the source position is moved to the target
 * in the owner's items, the adapter is refreshed, and the new positions are saved through
 * saveItemOrder.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

final class BookmarkDropListener
  implements DragSortListView.DropListener
{
  final DragListFragment owner;

  BookmarkDropListener(DragListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void drop(int from, int to)
  {
    // A drop back onto its start position writes nothing.
    if (from != to)
    {
      UserBookmarkInfo item = (UserBookmarkInfo)this.owner.adapter.getItem(from);
      this.owner.items.remove(item);
      this.owner.items.add(to, item);
      this.owner.adapter.notifyDataSetChanged();
      DragListFragment.saveItemOrder(this.owner);
    }
  }
}
