/*
 * Binds the rows of the app ranking. Each row gets the app name, the install count formatted into
 * the app_install_num string, an icon from ImageLoader, and an action label. The label is chosen
 * by looking up the app's trimmed package name in installedPackages. That set comes from the
 * caller and is only read here, so labels follow what it holds at bind time.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.AppInfo;

import java.util.HashSet;
import java.util.List;

/**
 * One page of the app ranking card: icon, name and install count of each app, and whether it
 * opens (installed, its package name is in installedPackages) or downloads.
 */
public final class AppListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<AppInfo> apps;
	/**
	 * Kept as given and only read here. Lookups use each app's trimmed package name, so entries
	 * must be stored trimmed to match.
	 */
	private final HashSet<String> installedPackages;

	public AppListAdapter(Activity activity, List<AppInfo> apps, HashSet<String> installedPackages) {
		this.activity = activity;
		this.apps = apps;
		this.installedPackages = installedPackages;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false);
		AppInfo app = apps.get(position);
		((TextView) row.findViewById(R.id.app_name)).setText(app.getAppName());
		((TextView) row.findViewById(R.id.app_install_num)).setText(
				activity.getString(R.string.app_install_num, app.getInstallNum()));
		// A null package name counts as not installed. Otherwise surrounding spaces are ignored,
		// so " com.x " matches an entry "com.x".
		boolean installed = app.getPackageName() != null
				&& installedPackages.contains(app.getPackageName().trim());
		((TextView) row.findViewById(R.id.app_action)).setText(
				installed ? R.string.app_open : R.string.app_download);
		ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(
				app.getImageUrl(), (ImageView) row.findViewById(R.id.app_icon), 1, R.drawable.chinamobile);
		return row;
	}
}
