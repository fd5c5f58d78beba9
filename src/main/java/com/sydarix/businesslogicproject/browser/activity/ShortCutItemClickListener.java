/*
 * Item listener that opens NavigationActivity with the tapped shortcut's URL, taken by position
 * from activity.shortcuts, in the browser_url extra. When isActivityRunning reports the activity
 * as running, FLAG_ACTIVITY_CLEAR_TOP clears the activities above it in the task.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


final class ShortCutItemClickListener implements AdapterView.OnItemClickListener {
	final MostVisitedShortCutActivity activity;

	ShortCutItemClickListener(MostVisitedShortCutActivity mostVisitedShortCutActivity) {
		this.activity = mostVisitedShortCutActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NavigationActivity.class);
		if (activity.isActivityRunning(intent)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		}
		intent.putExtra("browser_url", activity.shortcuts.get(position).getUrl());
		activity.startActivity(intent);
	}
}
