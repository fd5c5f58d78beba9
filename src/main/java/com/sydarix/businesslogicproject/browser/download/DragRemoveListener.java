package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.adapter.WebSiteListAdapter;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

import java.util.List;

final class DragRemoveListener
  implements DragSortListView.RemoveListener
{
  final DragListFragment owner;

  DragRemoveListener(DragListFragment paramDragListFragment)
  {
    this.owner = paramDragListFragment;
  }

  @Override
  public final void remove(int paramInt)
  {
    // The item is kept in draggedItem so its id is still reachable after it leaves the list.
    UserBookmarkInfo localUserBookmarkInfo1 = (UserBookmarkInfo)this.owner.adapter.getItem(paramInt);
    this.owner.draggedItem = localUserBookmarkInfo1;
    List localList1 = this.owner.items;
    UserBookmarkInfo localUserBookmarkInfo2 = (UserBookmarkInfo)this.owner.adapter.getItem(paramInt);
    localList1.remove(localUserBookmarkInfo2);
    WebSiteListAdapter localWebSiteListAdapter = this.owner.adapter;
    localWebSiteListAdapter.notifyDataSetChanged();
    // Deletion from the store follows the list update. reindexGroupItems then renumbers group 0 as
    // the store now holds it.
    DataManager localDataManager = DataManager.getInstance(this.owner.getActivity());
    int i = this.owner.draggedItem.getId();
    localDataManager.removeById(i);
    DragListFragment.reindexGroupItems(this.owner);
  }
}
