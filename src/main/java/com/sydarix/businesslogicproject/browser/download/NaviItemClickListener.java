/*
 * Handles taps on the navigation grid. The last cell opens UserManagementActivity. Any other cell
 * logs an analytics event with its URL and loads that URL in the BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.activity.UserManagementActivity;
import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;

final class NaviItemClickListener implements AdapterView.OnItemClickListener {
	NaviDownloadFragment download;
	NaviItemClickListener(NaviDownloadFragment naviDownloadFragment){
		download = naviDownloadFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The last position is kept for the management cell. With five items, only position 4
		// opens the activity, and positions 0 to 3 load URLs.
		if(position == download.items.size() - 1) {
			Intent i = new Intent(download.context, UserManagementActivity.class);
			download.startActivity(i);
		} else {
			UserBookmarkInfo item = download.items.get(position);
			com.umeng.analytics.MobclickAgent.onEvent(download.context, "NaviAndDownload", item.getUrl());
			// context is filled from getActivity() only when it is unset, right before the cast.
			if(download.context == null)
				download.context = download.getActivity();
			((BrowserView)download.context).setUrl(item.getUrl());
		}
	}
}
