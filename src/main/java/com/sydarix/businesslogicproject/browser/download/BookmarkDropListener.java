package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.adapter.WebSiteListAdapter;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

import java.util.List;

final class BookmarkDropListener
  implements DragSortListView.DropListener
{
  final DragListFragment owner;

  BookmarkDropListener(DragListFragment paramDragListFragment)
  {
    this.owner = paramDragListFragment;
  }

  @Override
  public final void drop(int paramInt1, int paramInt2)
  {
    // A drop in place skips all writes.
    if (paramInt1 != paramInt2)
    {
      UserBookmarkInfo localUserBookmarkInfo1 = (UserBookmarkInfo)this.owner.adapter.getItem(paramInt1);
      List localList1 = this.owner.items;
      // Removing first shifts later items down, e.g. moving index 1 to 3 in A B C D E gives A C D
      // B E.
      localList1.remove(localUserBookmarkInfo1);
      List<UserBookmarkInfo> localList2 = this.owner.items;
      localList2.add(paramInt2, localUserBookmarkInfo1);
      WebSiteListAdapter localWebSiteListAdapter = this.owner.adapter;
      localWebSiteListAdapter.notifyDataSetChanged();
      // Every position is rewritten after a move, not just the two ends.
      DragListFragment.saveItemOrder(this.owner);
    }
  }
}
