/*
 * Handles the add button on a WebSiteListAdapter row: an item not yet added gets sort value -1, is
 * saved through DataManager, and raises the stored home count by one.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.common.PreferenceHelper;

final class AddWebClickListener implements View.OnClickListener{

	final WebSiteListAdapter adapter;
	private final int position;

	AddWebClickListener(WebSiteListAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
    public final void onClick(View view) {
		final UserBookmarkInfo userBookmarkInfo = adapter.items.get(position);
		// Sort -1 marks an added item, so a second click on the same row does nothing and the
		// count is not raised twice.
		if (userBookmarkInfo.getSort() != -1) {
			view.setSelected(true);
			userBookmarkInfo.setSort(-1);
			// Only the first row forces a redraw; other rows show the change through setSelected
			// alone.
			if(position==0){
				adapter.notifyDataSetChanged();
			}
			DataManager.getInstance(adapter.context).update(
					userBookmarkInfo);
			// With no stored value the default 10 is read and 11 is written.
			int currentCount = PreferenceHelper.getInt(adapter.context,
					"property_name",
					"net_home_count_default", 10);
			currentCount++;
			PreferenceHelper.putInt(adapter.context,
					"property_name",
					"net_home_count_default", currentCount);
		}
	}

}
