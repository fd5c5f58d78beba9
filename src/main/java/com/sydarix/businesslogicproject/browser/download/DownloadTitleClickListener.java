/*
 * Toggles the download list from its title. Collapsing only hides the list and swaps the title
 * arrow. Expanding also shows the storage panel, hides the grid container and the activity's
 * index, and sets expanded. The arrow drawables get the bounds that setCompoundDrawables needs in
 * onCreateView, so clicks assume that view was built.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class DownloadTitleClickListener implements View.OnClickListener {

	NaviDownloadFragment download;
	
	DownloadTitleClickListener(NaviDownloadFragment download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		TextView QuickNavi = (TextView) download.naviDownload.findViewById(R.id.quick_navi);
		TextView DownloadTitle = (TextView) download.naviDownload.findViewById(R.id.download_title);
		if (download.downloadList.getVisibility() == View.VISIBLE) {
			DownloadTitle.setCompoundDrawables(null,null, download.closeArrow,null);
			download.downloadList.setVisibility(View.GONE);
			download.expanded = false;
		}else {
			download.expanded = true;
			QuickNavi.setCompoundDrawables(null,null, download.closeArrow,null);
			DownloadTitle.setCompoundDrawables(null,null, download.upArrow,null);
			download.downloadList.setVisibility(View.VISIBLE);
			download.memoryPanel.setVisibility(View.VISIBLE);
			download.gridContainer.setVisibility(View.GONE);
			((BrowserView)download.context).setIndexHidden(true);
		}
	}
}
