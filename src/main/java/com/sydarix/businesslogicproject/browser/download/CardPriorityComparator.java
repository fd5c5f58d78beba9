/*
 * Supplies an ascending ordering of LimitSaleItem values by their getPriority result alone.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.limit.LimitSaleItem;

import java.util.Comparator;

/**
 * Orders products by priority, the lowest number first.
 */
final class CardPriorityComparator implements Comparator<LimitSaleItem> {
	CardPriorityComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(LimitSaleItem lhs, LimitSaleItem rhs) {
		// Integer.compare cannot overflow as a subtraction could; priorities 2 and 5 give a
		// negative result, so 2 sorts first, and equal priorities give 0.
		return Integer.compare(lhs.getPriority(), rhs.getPriority());
	}
}
