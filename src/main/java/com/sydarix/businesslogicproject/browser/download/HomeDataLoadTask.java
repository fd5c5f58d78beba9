/*
 * Loads card data into the fragment, then posts a HomeCardInflateTask to mainHandler to inflate
 * and bind the card views. When built with sync true, it then refreshes server data through
 * BrowserDataSync.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.common.PreferenceHelper;
import com.sydarix.businesslogicproject.browser.dao.BrowserDataSync;

/**
 * @类名:加载卡片数据任务
 * @功能描述: 用于加载卡片数据并且发送消息到主线程绑定相关卡片视图 
 */
final class HomeDataLoadTask implements Runnable {
	HomeDataLoadTask(RecommendFragment fragment, boolean sync) {
		owner = fragment;
		shouldSync = sync;
	}

	private final boolean shouldSync;
	final RecommendFragment owner;

	/*
	 * 构建卡片数据并且发送消息到主线程 执行构建卡片数据任务 1.在工作线程中加载要显示卡片数据
	 * 
	 * 2.new一个runnable发送消息到主线程(handler中处理这消息), 4.主线程中添加各种卡片的layout 5.并绑定相关数据
	 */
	@Override
	public void run() {

		// Loading must finish before the post, because the inflate task reads collections filled
		// here, such as categoryItems and appItems.
		owner.loadCardData();
		// push runnable to main thread
		owner.mainHandler.post(new HomeCardInflateTask(this));// 主线程Handler
		// The sync calls run after the post, so this pass builds its views from data loaded before
		// any sync.
		if (shouldSync) {
			BrowserDataSync.syncCardSequence(owner.activity);
			BrowserDataSync.refreshAppList(owner.activity, 0, 10);
			BrowserDataSync.syncSearchModes(owner.activity);
			// Card modules and websites sync only if more than 300 000 ms have passed since
			// navi_update_time. A missing value reads as 0, so a first run always syncs them.
			long lastSyncTime = PreferenceHelper.getLong(owner.activity,
					"property_name", "navi_update_time", 0L);// 上次更新时间
			// 距上次更新超过五分钟才刷新
			if (System.currentTimeMillis() - lastSyncTime > 300l * 1000) {
				BrowserDataSync.syncCardModules(owner.activity);
				BrowserDataSync.syncWebsites(owner.activity);
			}
		}
	}
}
