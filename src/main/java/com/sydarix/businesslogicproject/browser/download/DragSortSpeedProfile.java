/*
 * Maps the drag-sort list's slide value to a scroll speed.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.myview.DragSortListView;

class DragSortSpeedProfile implements DragSortListView.ScrollSpeedProfile {

	DragSortSpeedProfile(CardSortFragment fragment) {
		owner = fragment;
	}
	
	final CardSortFragment owner;
	@Override
	public float getSpeed(float slide) {
		// Up to 0.8 the speed is ten times slide, so 0.5 gives 5.0. Above 0.8 it is the card count
		// divided by 0.001, so 4 cards give 4000.
		if(slide > 0.8f){
			return owner.cards.size() / 0.001f;
		}
		return 10.0f * slide;
	}

}
