/*
 * Supplies a descending ordering of LimitSaleItem values by their getTop result alone.
 */
package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.limit.LimitSaleItem;

import java.util.Comparator;

/**
 * Puts subscribed (top) products first.
 */
final class CardTopComparator implements Comparator<LimitSaleItem> {
	CardTopComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(LimitSaleItem lhs, LimitSaleItem rhs) {
		// Swapping the arguments reverses the order: lhs top 1 and rhs top 0 compare as (0, 1),
		// which is negative, so lhs sorts first.
		return Integer.compare(rhs.getTop(), lhs.getTop());
	}
}
