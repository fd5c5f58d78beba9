/*
 * Click listener that closes the MostVisitedShortCutActivity it was built with, calling its finish
 * method on any click.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MostVisitedShortCutActivity activity;

	FinishClickListener(MostVisitedShortCutActivity mostVisitedShortCutActivity) {
		this.activity = mostVisitedShortCutActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
