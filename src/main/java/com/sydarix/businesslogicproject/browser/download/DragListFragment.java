package com.sydarix.businesslogicproject.browser.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.WebSiteListAdapter;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.myview.DragSortController;
import com.sydarix.businesslogicproject.browser.myview.DragSortListView;
import com.sydarix.common.PreferenceHelper;

import java.util.List;

/**
 * Sortable list of group 0 bookmarks. Drags reorder the list and store the new order; removals
 * delete from the store.
 */
public final class DragListFragment extends android.support.v4.app.ListFragment
{
    WebSiteListAdapter adapter;
    List<UserBookmarkInfo> items;
    /**
     * These flags are read only when the view is built, so later changes do not reach the
     * controller or the list.
     */
    public int sortMode = 0;
    public boolean dragEnabled = true;
    public int dragSpeed = 1;
    public boolean sortEnabled = true;
    public boolean removeEnabled = true;
    public UserBookmarkInfo draggedItem;
    private DragSortController dragController;
    private DragSortListView listView;
    private DragSortListView.DropListener dropListener = new BookmarkDropListener(this);
    private DragSortListView.RemoveListener removeListener = new DragRemoveListener(this);

    // stores the current list position of every item
    static void saveItemOrder(DragListFragment paramDragListFragment)
    {
        // An empty list writes nothing. Otherwise each item is stored with its position, and with a
        // selfsort rising from where NavigationDao.setState places a row it takes off the home (the
        // home count plus one), so the list comes back after the home rows in this order, e.g.
        // three items get 0, 1, 2 and 11, 12, 13, one update each.
        if (paramDragListFragment.items.size() <= 0)
            return;
        int sort = PreferenceHelper.getInt(paramDragListFragment.getActivity(),
                "property_name", "net_home_count_default", 10) + 1;
        int i = 0;
        while (true)
        {
            List localList = paramDragListFragment.items;
            int j = localList.size();
            if (i >= j)
                break;
            UserBookmarkInfo localUserBookmarkInfo = (UserBookmarkInfo)paramDragListFragment.items.get(i);
            localUserBookmarkInfo.setSort(sort + i);
            localUserBookmarkInfo.setIndex(i);
            DataManager.getInstance(paramDragListFragment.getActivity()).update(localUserBookmarkInfo);
            i += 1;
        }
    }

    // renumbers the stored items of group 0 after a removal
    static void reindexGroupItems(DragListFragment paramDragListFragment)
    {
        // Reloads group 0, the group that items holds, from the store. Indices are rewritten
        // 0..n-1 in the order getByGroup returns.
        List<UserBookmarkInfo> localList = DataManager.getInstance(paramDragListFragment.getActivity()).getByGroup(0);
        if (localList.size() <= 0)
            return;
        int j = 0;
        while (true)
        {
            int k = localList.size();
            if (j >= k)
                return;
            UserBookmarkInfo localUserBookmarkInfo = (UserBookmarkInfo)localList.get(j);
            localUserBookmarkInfo.setIndex(j);
            DataManager.getInstance(paramDragListFragment.getActivity()).update(localUserBookmarkInfo);
            j += 1;
        }
    }

    public static DragListFragment newInstance()
    {
        DragListFragment localDragListFragment = new DragListFragment();
        return localDragListFragment;
    }

    /**
     * Builds the list and its controller, with R.id.drag_handle as the drag handle. The controller
     * also receives the list's touches.
     */
    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState)
    {
        int i = R.layout.dslv_fragment_main;
        boolean bool1 = false;
        this.listView = ((DragSortListView)paramLayoutInflater.inflate(i, paramViewGroup, bool1));
        DragSortController local5 = new DragSortController(this.listView);
        local5.setDragHandleId(R.id.drag_handle);
        boolean bool2 = this.dragEnabled;
        local5.setDragEnabled(bool2);
        boolean bool3 = this.sortEnabled;
        local5.setSortEnabled(bool3);
        int j = this.sortMode;
        local5.setSortMode(j);
        int k = this.dragSpeed;
        local5.setDragSpeed(k);
        this.dragController = local5;
        DragSortListView localDragSortListView = this.listView;
        DragSortController localj2 = this.dragController;
        localDragSortListView.setController(localj2);
        DragSortListView localDragSortListView2 = this.listView;
        DragSortListView.OnTouchListener local6 = this.dragController;
        localDragSortListView2.setOnTouchListener(local6);
        DragSortListView localDragSortListView3 = this.listView;
        boolean bool4 = this.removeEnabled;
        localDragSortListView3.setRemoveEnabled(bool4);
        return this.listView;
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // The result of getListView() replaces listView and must be a DragSortListView.
        DragSortListView localDragSortListView = (DragSortListView)getListView();
        this.listView = localDragSortListView;
        // Drop and remove listeners are attached here, not when the view is built.
        DragSortListView.DropListener localDropListener = this.dropListener;
        this.listView.setDropListener(localDropListener);
        DragSortListView localDragSortListView2 = this.listView;
        DragSortListView.RemoveListener locall = this.removeListener;
        localDragSortListView2.setRemoveListener(locall);
        DataManager localDataManager = DataManager.getInstance(getActivity());
        // items holds group 0 only; both listeners edit it in place.
        List<UserBookmarkInfo> localList = localDataManager.getByGroup(0);
        this.items = localList;
        WebSiteListAdapter localWebSiteListAdapter = new WebSiteListAdapter(getActivity(), this.items);
        this.adapter = localWebSiteListAdapter;
        WebSiteListAdapter localWebSiteListAdapter2 = this.adapter;
        setListAdapter(localWebSiteListAdapter2);
    }

}
