/*
 * Handles the removal of a bookmark from the drag list: the item is taken out of the owner's
 * items, the list is refreshed, the record is deleted from the store by id, and group 0 is
 * renumbered.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

final class DragRemoveListener
  implements DragSortListView.RemoveListener
{
  final DragListFragment owner;

  DragRemoveListener(DragListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void remove(int position)
  {
    // The item is kept in draggedItem because its id is still needed for the delete after it has
    // left the list.
    this.owner.draggedItem = (UserBookmarkInfo)this.owner.adapter.getItem(position);
    this.owner.items.remove(this.owner.adapter.getItem(position));
    this.owner.adapter.notifyDataSetChanged();
    // Deletion from the store follows the list update. reindexGroupItems then renumbers group 0 as
    // the store now holds it.
    DataManager.getInstance(this.owner.getActivity()).removeById(this.owner.draggedItem.getId());
    DragListFragment.reindexGroupItems(this.owner);
  }
}
