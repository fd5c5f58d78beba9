/*
 * Supplies an ascending ordering of CardLimitCheckItem values by their getPriority result alone.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.limit.CardLimitCheckItem;

import java.util.Comparator;

/**
 * Orders products by priority, the lowest number first.
 */
final class LimitPriorityComparator implements Comparator<CardLimitCheckItem> {
	LimitPriorityComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(CardLimitCheckItem lhs, CardLimitCheckItem rhs) {
		// Integer.compare cannot overflow as a subtraction could; priorities 1 and 3 give a
		// negative result, so 1 sorts first, and equal priorities give 0.
		return Integer.compare(lhs.getPriority(), rhs.getPriority());
	}
}
