/*
 * Clicking the all-history radio unchecks the today and three-days radios, so only one of the
 * three clear-history choices stays checked.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

final class AllRadioClickListener implements View.OnClickListener {
	final NetSettingActivity activity;

	AllRadioClickListener(NetSettingActivity netSettingActivity) {
		activity = netSettingActivity;
	}

	public final void onClick(View v) {
		this.activity.threeDaysRadio.setChecked(false);
		this.activity.todayRadio.setChecked(false);
	}
}
