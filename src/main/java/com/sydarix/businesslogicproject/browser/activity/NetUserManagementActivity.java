package com.sydarix.businesslogicproject.browser.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.download.DragListFragment;
import com.sydarix.businesslogicproject.browser.myview.TitleBarViewForTwoButton;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts a DragListFragment in the test_bed container below a two-button title bar.
 * Nothing in the app starts it and no caller implies where it is opened from, so it stays reachable
 * only by its explicit manifest entry.
 */
public class NetUserManagementActivity extends FragmentActivity {

	private TitleBarViewForTwoButton titleBar;

	private DragListFragment dragListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_folder_list);

		titleBar = (TitleBarViewForTwoButton) findViewById(R.id.relativeTitleBar);

		// The fragment is added on the first onCreate; a recreated activity gets it back restored.
		if (savedInstanceState == null) {
			dragListFragment = DragListFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.test_bed,
					dragListFragment).commit();
		}

		// The title bar buttons report to NetUserManagementClickListener.
		titleBar.setOperationListener(new NetUserManagementClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPause.
		MobclickAgent.onPageStart("NetUserManagementActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NetUserManagementActivity");
		MobclickAgent.onPause(this);
	}

}
