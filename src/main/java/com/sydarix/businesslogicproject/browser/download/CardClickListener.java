/*
 * Logs a MobclickAgent event with the fixed id "_CardModule" and the card URL, then opens that URL
 * in the hosting BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.umeng.analytics.MobclickAgent;

class CardClickListener implements View.OnClickListener {

	/**
	 * One listener is made per card and binds it to that card's CardItem.
	 */
	CardClickListener(RecommendFragment fragment, CardItem item) {
		owner = fragment;
		this.card = item;
	}

	final RecommendFragment owner;
	private final CardItem card;

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(owner.getActivity(), "_CardModule", card.url);
		((BrowserView) owner.activity).setUrl(card.url);
	}
};
