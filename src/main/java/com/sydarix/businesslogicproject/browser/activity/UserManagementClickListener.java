package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.BookmarkAddDialog;

final class UserManagementClickListener implements View.OnClickListener {
	final UserManagementActivity activity;

	UserManagementClickListener(UserManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookmarkAddDialog.show(activity, "", "http://");
	}
}
