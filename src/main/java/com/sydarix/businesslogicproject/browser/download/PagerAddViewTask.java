/*
 * Runs on the main handler with the records PagerLoadTask fetched. When there are any, it appends
 * a ListView of them, using AppListAdapter and AppRankingItemClickListener, to the pager views and
 * notifies the adapter.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.ListView;

import com.sydarix.businesslogicproject.browser.adapter.AppListAdapter;
import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.sydarix.common.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示应用排行滑动空白区域
 * 
 */
final class PagerAddViewTask implements Runnable {
	PagerAddViewTask(PagerLoadTask task, List<AppInfo> records,
			ArrayList<View> pageViews, ViewPagerAdapter adapter) {
		owner = task;
		this.records=records;
		this.views=pageViews;
		this.adapter=adapter;
	}
	final PagerLoadTask owner;
	private final List<AppInfo> records;
	private final ArrayList<View> views;
	private final ViewPagerAdapter adapter;
	public void run() {
		// An empty fetch adds no page, so the page count stays the same.
		if(records.size() > 0){
			ListView list = new ListView(owner.owner.owner.activity);
			list.setAdapter(new AppListAdapter(owner.owner.owner.activity, records, 
					owner.owner.owner.installedPackages));
			list.setOnItemClickListener(new AppRankingItemClickListener(owner.owner.owner, records));
			views.add(list);
			adapter.notifyDataSetChanged();
		}
		// loading is cleared on both paths, so the next selection of the last page can fetch
		// again.
		owner.owner.loading = false;
	}
}
