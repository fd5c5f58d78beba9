/*
 * Toggles the navigation grid from its title. Hiding the grid shows the storage panel, hides the
 * activity's index and sets expanded, but leaves the download list as it was. Showing the grid
 * hides the storage panel and the download list, shows the index, clears expanded and resets both
 * arrows.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;

final class QuickNaviClickListener implements View.OnClickListener {
	private final NaviDownloadFragment download;

	QuickNaviClickListener(NaviDownloadFragment download) {
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		TextView QuickNavi = (TextView) download.naviDownload.findViewById(R.id.quick_navi);
		TextView DownloadTitle = (TextView) download.naviDownload.findViewById(R.id.download_title);
		if (download.gridContainer.getVisibility() == View.VISIBLE) {
			QuickNavi.setCompoundDrawables(null,null, download.closeArrow,null);
			download.gridContainer.setVisibility(View.GONE);
			((BrowserView)download.context).setIndexHidden(true);
			download.memoryPanel.setVisibility(View.VISIBLE);
			download.expanded = true;
		}else {
			download.expanded= false;
			QuickNavi.setCompoundDrawables(null,null,download.upArrow,null);
			download.memoryPanel.setVisibility(View.GONE);
			((BrowserView)download.context).setIndexHidden(false);
			download.gridContainer.setVisibility(View.VISIBLE);
			download.downloadList.setVisibility(View.GONE);
			
			DownloadTitle.setCompoundDrawables(null,null, download.closeArrow,null);
		}
	}
}
