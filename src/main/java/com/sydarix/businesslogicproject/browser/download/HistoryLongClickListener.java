/*
 * A long press on any grid cell, whatever its position, puts the grid into edit mode with wobble.
 * The fragment's onBackPressed leaves that mode again.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.AdapterView;

final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
	NaviDownloadFragment download;
	HistoryLongClickListener(NaviDownloadFragment download) {
		this.download = download;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		download.gridView.startEditMode();
		download.gridView.startWobble();
		return true;
	}
}
