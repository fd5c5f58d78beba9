package com.sydarix.businesslogicproject.browser.download;

import com.sydarix.businesslogicproject.browser.bean.KeyValueInfo;

import java.util.Comparator;

/**
 * Orders sale sessions by start time: keys "yyyyMMdd HHmm" compared as numbers, the end time
 * breaking ties.
 */
final class NumericStringComparator implements Comparator<KeyValueInfo> {
	NumericStringComparator(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public int compare(KeyValueInfo lhs, KeyValueInfo rhs) {
		int byKey = Long.compare(toNumber(lhs.getKey()), toNumber(rhs.getKey()));
		return byKey != 0 ? byKey : Long.compare(toNumber(lhs.getValue()), toNumber(rhs.getValue()));
	}

	private static long toNumber(String time) {
		return Long.parseLong(time.replace(" ", ""));
	}
}
