/*
 * Empties the activity's reminder field when tapped; WindowAmountConfirmListener attaches it after
 * a too-long number so the user can retype.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
	final WindowAmountConfirmListener parent;

	ClearTextListener(WindowAmountConfirmListener parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		this.parent.activity.reminderEditText.setText("");
	}
}
