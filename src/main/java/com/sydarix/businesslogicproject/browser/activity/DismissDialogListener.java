/*
 * Closes the settings popup without saving anything and tells the activity through its static
 * onPopupDismissed hook, as the apply listeners also do.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final NetSettingActivity activity;

	DismissDialogListener(NetSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.popupWindow.dismiss();
		NetSettingActivity.onPopupDismissed(this.activity, null);
	}
}
