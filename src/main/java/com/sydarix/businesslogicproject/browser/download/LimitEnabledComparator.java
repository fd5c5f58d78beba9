package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.limit.CardLimitCheckItem;

import java.util.Comparator;

/**
 * Puts subscribed (top) products first.
 */
final class LimitEnabledComparator implements Comparator<CardLimitCheckItem> {
	LimitEnabledComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(CardLimitCheckItem lhs, CardLimitCheckItem rhs) {
		return Boolean.compare(rhs.isTop(), lhs.isTop());
	}
}
