/*
 * Logs a MobclickAgent event with a fixed id and the card URL, then opens that URL in the hosting
 * BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.umeng.analytics.MobclickAgent;

class PictureNewsClickListener implements View.OnClickListener{
	/**
	 * One listener is made per card and binds it to that card's CardItem.
	 */
	PictureNewsClickListener(RecommendFragment fragment, CardItem item) {
		owner = fragment;
		this.card = item;
	}
	final RecommendFragment owner;
	private final CardItem card;
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(owner.getActivity(),
				"TuPianXinWen_CardModule", card.url);
		((BrowserView) owner.activity).setUrl(card.url);
	}
}
