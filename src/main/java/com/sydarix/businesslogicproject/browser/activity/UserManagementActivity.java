/*
 * Screen that lists the items DataManager returns for group 0 in a ListView through a
 * WebSiteListAdapter. The list sits under a two-button title bar whose operations go to a
 * UserManagementClickListener. The items are read once, in onCreate. onResume and onPause report
 * page start and end to the analytics library under one page name.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.WebSiteListAdapter;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.businesslogicproject.browser.myview.TitleBarViewForTwoButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserManagementActivity extends FragmentActivity  {

	private ListView listView;

	private List items;

	private TitleBarViewForTwoButton titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_folder_default_list);

		titleBar = (TitleBarViewForTwoButton) findViewById(R.id.relativeTitleBar);

		listView = (ListView) findViewById(R.id.list);
		// Group 0 is passed to getByGroup exactly as it stands, and the returned list goes to the
		// adapter unchanged.
		items = DataManager.getInstance(this).getByGroup(0);
		listView.setAdapter(new WebSiteListAdapter(this, items));

		titleBar.setOperationListener(new UserManagementClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserManagementActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserManagementActivity");
		MobclickAgent.onPause(this);
	}
}
