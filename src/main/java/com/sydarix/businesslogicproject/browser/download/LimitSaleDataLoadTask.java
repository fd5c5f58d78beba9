package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.dao.BrowserDao;

//加载数据显示在界面
final class LimitSaleDataLoadTask implements Runnable{
	LimitSaleDataLoadTask(RecommendFragment fragment) {
		owner = fragment;
	}
	
	final RecommendFragment owner;
	
	@Override
	public void run() {
		// Loads the cards, then hands off to mainHandler, where RecommendFragment.buildCards(true) runs.
		owner.cardData = BrowserDao.getCards(owner.activity);//卡片数据
		owner.mainHandler.post(new LimitSalePostLoadTask(this));
	}
}
