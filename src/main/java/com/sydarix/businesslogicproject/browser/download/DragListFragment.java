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
    static void saveItemOrder(DragListFragment fragment)
    {
        // An empty list writes nothing. Otherwise each item is stored with its position, and with a
        // selfsort rising from where NavigationDao.setState places a row it takes off the home (the
        // home count plus one), so the list comes back after the home rows in this order, e.g.
        // three items get 0, 1, 2 and 11, 12, 13, one update each.
        if (fragment.items.size() <= 0)
            return;
        int sort = PreferenceHelper.getInt(fragment.getActivity(),
                "property_name", "net_home_count_default", 10) + 1;
        int i = 0;
        while (true)
        {
            if (i >= fragment.items.size())
                break;
            UserBookmarkInfo item = fragment.items.get(i);
            item.setSort(sort + i);
            item.setIndex(i);
            DataManager.getInstance(fragment.getActivity()).update(item);
            i += 1;
        }
    }

    // renumbers the stored items of group 0 after a removal
    static void reindexGroupItems(DragListFragment fragment)
    {
        // Reloads group 0, the group that items holds, from the store. Indices are rewritten
        // 0..n-1 in the order getByGroup returns.
        List<UserBookmarkInfo> groupItems = DataManager.getInstance(fragment.getActivity()).getByGroup(0);
        if (groupItems.size() <= 0)
            return;
        int j = 0;
        while (true)
        {
            if (j >= groupItems.size())
                return;
            UserBookmarkInfo item = groupItems.get(j);
            item.setIndex(j);
            DataManager.getInstance(fragment.getActivity()).update(item);
            j += 1;
        }
    }

    public static DragListFragment newInstance()
    {
        return new DragListFragment();
    }

    /**
     * Builds the list and its controller, with R.id.drag_handle as the drag handle. The controller
     * also receives the list's touches.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.listView = ((DragSortListView)inflater.inflate(R.layout.dslv_fragment_main, container, false));
        DragSortController controller = new DragSortController(this.listView);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setDragEnabled(this.dragEnabled);
        controller.setSortEnabled(this.sortEnabled);
        controller.setSortMode(this.sortMode);
        controller.setDragSpeed(this.dragSpeed);
        this.dragController = controller;
        this.listView.setController(this.dragController);
        this.listView.setOnTouchListener(this.dragController);
        this.listView.setRemoveEnabled(this.removeEnabled);
        return this.listView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The result of getListView() replaces listView and must be a DragSortListView.
        this.listView = (DragSortListView)getListView();
        // Drop and remove listeners are attached here, not when the view is built.
        this.listView.setDropListener(this.dropListener);
        this.listView.setRemoveListener(this.removeListener);
        // items holds group 0 only; both listeners edit it in place.
        this.items = DataManager.getInstance(getActivity()).getByGroup(0);
        this.adapter = new WebSiteListAdapter(getActivity(), this.items);
        setListAdapter(this.adapter);
    }

}
