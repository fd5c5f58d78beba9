/*
 * Collapses the limited-sale navigation. It calls refreshAlarms(false), hides finishText and shows
 * remindIcon, which reverses the visibility LimitSaleEnterClickListener sets.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

/**
 * 关闭导航栏操作
 * 
 */
class LimitSaleCloseClickListener implements View.OnClickListener {
	LimitSaleCloseClickListener(RecommendFragment fragment) {
		owner = fragment;
	}
	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		owner.navScrollView.refreshAlarms(false);
		owner.finishText.setVisibility(View.GONE);
		owner.remindIcon.setVisibility(View.VISIBLE);
	}
}
