package com.sydarix.businesslogicproject.browser.download;

import org.askerov.dynamicgrid.DynamicGridView;

import java.util.List;

final class GridDragStartListener implements DynamicGridView.OnDropListener {
	
	NaviDownloadFragment download;
	GridDragStartListener(NaviDownloadFragment download) {
		this.download = download;
	}


	/**
	 * The order is saved on a new thread, so the database writes stay off the UI thread.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onActionDrop() {
		// The grid shows its own copy, which the drag reordered; items follows it, so taps and
		// deletes by position hit the cell that is shown there.
		download.items.clear();
		download.items.addAll((List) download.historyAdapter.getItems());
		new Thread(new OrderSaveRunnable(this)).start();
	}
	
}
