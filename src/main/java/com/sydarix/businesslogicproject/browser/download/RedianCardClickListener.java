/*
 * Logs a fixed MobclickAgent event and opens the fragment's headerInfo URL in the BrowserView,
 * doing nothing while owner.activity is null.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.umeng.analytics.MobclickAgent;

class RedianCardClickListener implements View.OnClickListener{
	RedianCardClickListener(RecommendFragment fragment) {
		owner = fragment;
	}
	final RecommendFragment owner;
	
	@Override
	public void onClick(View v) {
		// headerInfo is read at click time, so the tap follows the fragment's current header.
		if (owner.activity != null) {
			MobclickAgent.onEvent(owner.getActivity(),
					"ReDian_CardModule", owner.headerInfo.getUrl());
			((BrowserView) owner.activity)
					.setUrl(owner.headerInfo.getUrl());
		}
	}
}
