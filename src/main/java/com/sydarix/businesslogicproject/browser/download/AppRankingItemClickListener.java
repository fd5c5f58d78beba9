/*
 * Handles taps on app-ranking rows. If the row's trimmed package name is in the fragment's
 * installedPackages, the app is launched; otherwise its URL opens in the BrowserView. Each path
 * logs a MobclickAgent event.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * app应用软件点击的监听
 * 
 */
class AppRankingItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * items must be the same list the row adapter shows, because the tap position indexes into it
	 * directly.
	 */
	AppRankingItemClickListener(RecommendFragment fragment, List<AppInfo> items) {
		owner = fragment;
		this.items = items;
	}

	final RecommendFragment owner;
	private final List<AppInfo> items;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		AppInfo app = items.get(position);
		String pkgName = app.getPackageName().trim();
		if (owner.installedPackages.contains(pkgName)) {
			PackageManager packageManager = owner.activity
					.getPackageManager();
			Intent launchIntent = null;
			// Any exception from getLaunchIntentForPackage is swallowed and leaves launchIntent
			// null, so nothing starts but the event is still logged.
			try {
				launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
			} catch (Exception e) {
			}
			if (launchIntent != null) {
				owner.activity.startActivity(launchIntent);
			}
			MobclickAgent.onEvent(owner.getActivity(),
					"YingYongPaiMing_CardModule", app.getPackageName());
		} else if (owner.activity != null) {
			MobclickAgent.onEvent(owner.getActivity(),
					"YingYongPaiMing_CardModule", app.getUrl());
			((BrowserView) owner.activity).setUrl(app
					.getUrl());
		}

	}
}
