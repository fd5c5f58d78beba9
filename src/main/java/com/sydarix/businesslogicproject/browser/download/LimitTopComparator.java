/*
 * Supplies an ordering of CardLimitCheckItem values by their isTop flag alone.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.limit.CardLimitCheckItem;

import java.util.Comparator;

/**
 * Puts subscribed (top) products first.
 */
final class LimitTopComparator implements Comparator<CardLimitCheckItem> {
	LimitTopComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(CardLimitCheckItem lhs, CardLimitCheckItem rhs) {
		// Boolean.compare puts false before true, so the swapped arguments put top items first.
		// Two items with equal flags give 0.
		return Boolean.compare(rhs.isTop(), lhs.isTop());
	}
}
