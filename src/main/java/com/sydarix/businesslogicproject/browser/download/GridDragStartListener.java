package com.sydarix.businesslogicproject.browser.download;

import org.askerov.dynamicgrid.DynamicGridView;

final class GridDragStartListener implements DynamicGridView.b {
	
	NaviDownloadFragment download;
	GridDragStartListener(NaviDownloadFragment download) {
		this.download = download;
	}


	/**
	 * The order is saved on a new thread, so the database writes stay off the UI thread.
	 */
	@Override
	public void a() {
		new Thread(new OrderSaveRunnable(this)).start();
	}
	
}
