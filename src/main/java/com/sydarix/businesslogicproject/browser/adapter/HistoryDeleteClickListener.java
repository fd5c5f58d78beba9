/*
 * Deletes one entry from the history grid: it lowers the stored home count by one, marks the
 * record through DataManager.setState, then removes it from the adapter's list.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.common.PreferenceHelper;

final class HistoryDeleteClickListener implements View.OnClickListener{

	final HistoryGridAdapter adapter;
	private final int position;

	HistoryDeleteClickListener(HistoryGridAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
    public final void onClick(View view) {

		// The item is read before removal, because position refers to the list as it was when the
		// row was bound.
		UserBookmarkInfo item = (UserBookmarkInfo) adapter.getItem(position);
		int currentCount = PreferenceHelper.getInt(adapter.getContext(),
				"property_name",
				"net_home_count_default", 10);
		// Mirrors AddWebClickListener's increment on the same preference key, so a stored 11
		// becomes 10.
		currentCount--;
		PreferenceHelper.putInt(adapter.getContext(),
				"property_name",
				"net_home_count_default", currentCount);
		DataManager.getInstance(adapter.getContext())
				.setState(item.getId());
		if (adapter.items != null) {
			adapter.items.remove(position);
			// Hands the shortened list back so the grid redraws and every row gets a listener with
			// its new position.
			adapter.setItems(adapter.items);
		}
	}

}
