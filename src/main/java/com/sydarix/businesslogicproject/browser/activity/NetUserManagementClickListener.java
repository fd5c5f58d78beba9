package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.BookmarkAddDialog;

final class NetUserManagementClickListener implements View.OnClickListener {
	final NetUserManagementActivity activity;

	NetUserManagementClickListener(NetUserManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookmarkAddDialog.show(activity, "", "http://");
	}
}
