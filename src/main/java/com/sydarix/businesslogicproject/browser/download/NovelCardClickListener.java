/*
 * Only when owner.activity is set, sets the shared category from card type 0 or 1, logs a
 * MobclickAgent event named category plus "_CardModule" with the card URL, and opens that URL in
 * the BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.umeng.analytics.MobclickAgent;

class NovelCardClickListener implements View.OnClickListener{
	NovelCardClickListener(RecommendFragment fragment, int cardType, CardItem item) {
		owner = fragment;
		this.cardType=cardType;
		this.card=item;
	}
	final RecommendFragment owner;
	private final int cardType;  
	private final CardItem card;
	
	@Override
	public void onClick(View v) {
		if(owner.activity != null){
			// Any other cardType leaves category as the last listener set it.
			if(cardType == 0){
				owner.category = "XiaoShuo";//小说
			}else if(cardType == 1){
				owner.category = "ReMenYingShi";//【热门影视】
			}
			MobclickAgent.onEvent(owner.getActivity(), owner.category + "_CardModule", card.url);
			((BrowserView)owner.activity).setUrl(card.url);
			
		}	
	}
}
