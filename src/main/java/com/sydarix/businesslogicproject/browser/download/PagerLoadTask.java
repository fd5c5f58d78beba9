/*
 * Fetches the next batch of ranking apps and posts it to the main handler as a PagerAddViewTask,
 * guarded by the listener's loading flag.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.sydarix.businesslogicproject.browser.dao.BrowserDataSync;
import com.sydarix.common.view.ViewPagerAdapter;

import java.util.ArrayList;

final class PagerLoadTask implements Runnable{
	PagerLoadTask(LoopPagerPageListener listener, int pageIndex,
			ArrayList<View> pageViews,
			ViewPagerAdapter adapter) {
		owner = listener;
		this.pageIndex=pageIndex;
		this.pageViews=pageViews;
		this.adapter=adapter;
	}
	final LoopPagerPageListener owner;
	private final int pageIndex; 
	private final ArrayList<View> pageViews;
	private final ViewPagerAdapter adapter;
	
	public void run() {
		// If a fetch is already in progress, this run returns without fetching or posting.
		if(!owner.loading){
			owner.loading = true;
			// Passes (pageIndex + 1) * 5 and (pageIndex + 2) * 5, so page 1 passes 10 and 15.
			ArrayList<AppInfo> records = 
					BrowserDataSync.fetchAppList(owner.owner.activity,
							(pageIndex + 1) * 5,
							(pageIndex + 2) * 5);
			owner.owner.mainHandler.post(new PagerAddViewTask(this, records,
							pageViews, adapter));
		}
	}
}
