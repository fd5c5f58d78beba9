package com.sydarix.businesslogicproject.browser.download;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydarix.businesslogicproject.browser.R;

/**
 * Posted to mainHandler. Inflates one template for each card type present, then calls
 * RecommendFragment.buildCards(false).
 */
class HomeCardInflateTask implements Runnable {
	HomeCardInflateTask(HomeDataLoadTask task) {
		owner = task;
	}

	final HomeDataLoadTask owner;

	/**
	 * 为加载到数据的各种类型卡片加载模板
	 */

	@SuppressLint("ResourceAsColor")
	@Override
	public void run() {

		// Only keys present in categoryItems get a layout. Keys 6 to 8, and any key above 16, are
		// ignored, and those group fields keep their previous value.
		for (int category : owner.owner.categoryItems.keySet()) {
			switch (category) {
			// Types 0 and 1 share hot_book_card; 2 to 4 use card_hot_app; 5, 12 and 13 use
			// card_text; 9 and 10 use card_puzzle; 14 and 15 use card_list; 16 uses holiday_card.
			case 0:
				owner.owner.bookGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.hot_book_card, null);
				break;
			case 1:
				owner.owner.bookGroup2 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.hot_book_card, null);
				break;
			case 2:
				owner.owner.gridGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_hot_app, null);
				break;
			case 3:
				owner.owner.gridGroup2 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_hot_app, null);
				break;
			case 4:
				owner.owner.gridGroup3 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_hot_app, null);
				break;
			case 5:
				owner.owner.contentGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_text, null);
				break;
			case 9:
				owner.owner.iconGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_puzzle, null);
				break;
			case 10:
				owner.owner.iconGroup2 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_puzzle, null);
				break;
			case 11:
				owner.owner.pagerGroup2 = (RelativeLayout) owner.owner.inflater
						.inflate(R.layout.hot_app_rank, null);
				break;
			case 12:
				owner.owner.contentGroup2 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_text, null);
				break;
			case 13:
				owner.owner.contentGroup3 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_text, null);
				break;
			case 14:
				owner.owner.threeGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_list, null);
				break;
			case 15:
				owner.owner.threeGroup2 = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.card_list, null);
				break;
			case 16:
				owner.owner.holidayGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.holiday_card, null);
				break;
			}
		}
		// Key 17 is the only limitData key used here.
		for (final int key : owner.owner.limitData.keySet()) {
			switch (key) {
			case 17:// 限时秒杀
				owner.owner.limitGroup = (LinearLayout) owner.owner.inflater
						.inflate(R.layout.mlimited_sale, null);
				break;
			}
		}
		// The ranking pager is inflated only when appItems is non-empty; otherwise pagerGroup is
		// left unchanged.
		if (owner.owner.appItems.size() > 0) {
			owner.owner.pagerGroup = (RelativeLayout) owner.owner.inflater
					.inflate(R.layout.hot_app_rank, null);
		}
		if (owner.owner.entryMap.size() > 0) {
			owner.owner.entryListLayout = (LinearLayout) owner.owner.inflater
					.inflate(R.layout.hot_web_card, null);
			// entryItemsLayout is the hot_web_layout child of entryListLayout, so it can only be
			// looked up after inflating.
			owner.owner.entryItemsLayout = (LinearLayout) owner.owner.entryListLayout
					.findViewById(R.id.hot_web_layout);
		}
		if (owner.owner.headerInfo != null) {
			owner.owner.videoGroup = (LinearLayout) owner.owner.inflater//热点关注
					.inflate(R.layout.hot_recommand_card, null);
		}
		// Called once all groups exist. The false here contrasts with the true passed by
		// LimitSalePostLoadTask.
		RecommendFragment.buildCards(owner.owner, false);
	}
}
