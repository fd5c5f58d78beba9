/*
 * Saves the grid's order after a drop, on the thread GridDragStartListener starts, then calls
 * clearAll on the data manager.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;

final class OrderSaveRunnable implements Runnable {
	final GridDragStartListener owner;
	OrderSaveRunnable(GridDragStartListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		for(int i=0; i<owner.download.historyAdapter.getItems().size();i++) {
			UserBookmarkInfo item = (UserBookmarkInfo) owner.download.historyAdapter.getItem(i);
			// Items with id 0 are skipped, and the others get a 1-based sort, so index 2 stores 3.
			if(item.getId() != 0) {
				item.setSort(i+1);
				item.setDelete(0);
				DataManager.getInstance(owner.download.context).update(item);
			}
		}
		DataManager.getInstance(owner.download.context).clearAll();
	}
	
}
