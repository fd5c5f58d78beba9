/*
 * On tap, compares the current time with a session time from limitEntries. It either shows a toast
 * saying no session is about to start, or shows finishText, hides remindIcon and renders the
 * navigation items.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.limit.NavigationHorizontalScrollView;

/**
 * 获取点击事件，点击图片，展开导航条
 * 
 */
class LimitSaleEnterClickListener implements View.OnClickListener {
	LimitSaleEnterClickListener(RecommendFragment fragment) {
		owner = fragment;
	}
	final RecommendFragment owner;

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		long currenttime = Long.parseLong(NavigationHorizontalScrollView
				.getCurrentTime());
		// Parses the third-from-last entry's title, with spaces removed, as a long. Fewer than
		// three entries throws IndexOutOfBoundsException, and a non-numeric title throws
		// NumberFormatException.
		long nexttime = Long.parseLong(owner.limitEntries.get(owner.limitEntries.size() - 3)
				.getTitle().replace(" ", ""));
		if (currenttime > nexttime) {
			Toast.makeText(owner.activity, "没有即将开始的场次", Toast.LENGTH_SHORT).show();
			return;
		} else {
			owner.finishText.setVisibility(View.VISIBLE);
			owner.remindIcon.setVisibility(View.GONE);
			// 填充数据
			owner.navScrollView.renderItems(true);
		}
	}
}
