/*
 * Turns off pager swiping while the grid is in edit mode and back on when it ends. With no pager
 * set, it does nothing.
 */
package com.sydarix.businesslogicproject.browser.download;

import org.askerov.dynamicgrid.DynamicGridView;

final class GridEditListener implements DynamicGridView.OnEditModeChangeListener {
	NaviDownloadFragment download;
	GridEditListener(NaviDownloadFragment naviDownloadFragment) {
		download = naviDownloadFragment;
	}

	@Override
	public void onEditModeChanged(boolean editEnable) {
		if (download.viewPager != null)
			download.viewPager.setSwipeEnabled(!editEnable);
	}
}
