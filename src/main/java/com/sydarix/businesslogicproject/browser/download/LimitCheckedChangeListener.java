/*
 * Recomputes the flash-sale pager height each time the arrow toggles, then applies it to every
 * page's list view and to the pager itself. The height is kept in the fragment's pagerHeight field
 * even when no pager exists yet.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sydarix.businesslogicproject.browser.R;

/**
 * The flash-sale card's arrow: checked opens the pager to the height of the current session's
 * products (as LimitSaleShowListener measures it), unchecked folds it back to the fixed height.
 */
final class LimitCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	LimitCheckedChangeListener(RecommendFragment fragment) {
		owner = fragment;
	}

	final RecommendFragment owner;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int count = 0;
		// Unchecked, or with no pager, count stays 0 and the fixed-height branch is taken.
		if (isChecked && owner.limitPager != null) {
			// The current page's group value is matched against each record's date, a space and
			// its end time.
			String session = owner.limitGroups.get(owner.limitPager.getCurrentItem()).getValue();
			for (int j = 0; j < owner.limitRecords.size(); j++) {
				if ((owner.limitRecords.get(j).date + " " + owner.limitRecords.get(j).endTime).equals(session)) {
					count++;
				}
			}
		}
		// Fewer than four products use the fixed height. Five products give 5 × the per-item
		// dimension plus the limit_pager_test_tendip dimension, each truncated to int first.
		if (count < 4) {
			owner.pagerHeight = (int) owner.activity.getResources().getDimension(R.dimen.limit_pager_test_one);
		} else {
			owner.pagerHeight = count * (int) owner.activity.getResources().getDimension(R.dimen.limit_pager_test_every_styleone)
					+ (int) owner.activity.getResources().getDimension(R.dimen.limit_pager_test_tendip);
		}
		// pagerHeight has already been updated here, so only the layout changes are skipped.
		if (owner.limitPager == null) {
			return;
		}
		for (View page : owner.limitPages) {
			page.findViewById(R.id.listView_viewpage_first).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.pagerHeight));
		}
		owner.limitPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.pagerHeight));
	}
}
