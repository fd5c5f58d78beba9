/*
 * Sets the fragment's shared category from card type 9 or 10, logs a MobclickAgent event named
 * category plus "_CardModule" with the card URL, and opens that URL in the BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.umeng.analytics.MobclickAgent;

class ImageCardClickListener implements View.OnClickListener{
	ImageCardClickListener(RecommendFragment fragment, int cardType,
			CardItem item) {
		owner = fragment;
		this.cardType = cardType;
		this.card = item;
	}

	final RecommendFragment owner;
	private final int cardType;
	private final CardItem card;
	
	@Override
	public void onClick(View v) {
		
		// Any other cardType leaves category as the last listener set it, so the event id can come
		// from an earlier click.
		if (cardType == 9) {
			owner.category = "MeiNvTuPian";
		} else if (cardType == 10) {
			owner.category = "SheYingZuoPin";
		}
		MobclickAgent.onEvent(owner.getActivity(),
				owner.category
						+ "_CardModule", card.url);
		((BrowserView) owner.activity)
				.setUrl(card.url);
	}
}
