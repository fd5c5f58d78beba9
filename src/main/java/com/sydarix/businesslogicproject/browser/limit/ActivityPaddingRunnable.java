/*
 * Runs on the activity's handler after layout, stores the layout's measured size in the activity's
 * width and height, and pads the layout by a share of that size.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.widget.LinearLayout;

final class ActivityPaddingRunnable implements Runnable {
	final ActivityLayoutListener parentListener;
	private final LinearLayout layout;


    ActivityPaddingRunnable(ActivityLayoutListener parentListener,
							LinearLayout layout) {
		this.parentListener = parentListener;
		this.layout = layout;
	}

	@Override
	public void run() {
		parentListener.activity.height = layout.getHeight();
		parentListener.activity.width = layout.getWidth();
		// Padding is 15% of the width on left and right and 30% of the height on top and bottom.
		// Integer division truncates: 1080x1920 gives 162 and 576.
		layout.setPadding(15 * parentListener.activity.width / 100, parentListener.activity.height * 30 / 100, 15 * parentListener.activity.width / 100, parentListener.activity.height * 30 / 100);
	}
}
