/*
 * Builds and shows the popup menu for a long-pressed download row. The labels depend on whether
 * the file on disk already holds the mission's total size. The chosen item goes to
 * PopupItemClickListener along with this mission and row. The list and popup are stored on the
 * fragment, where that listener dismisses the popup.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.adapter.MenuListAdapter;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;

import java.io.File;

final class DownloadLongClickListener implements View.OnLongClickListener {
	final NaviDownloadFragment fragment;
	private final DownloadMissionInfo download;
	private final ViewGroup itemView;

	DownloadLongClickListener(NaviDownloadFragment fragment,DownloadMissionInfo download,
			ViewGroup itemView) {
		this.fragment = fragment;
		this.download = download;
		this.itemView = itemView;
	}

	@Override
	public boolean onLongClick(View v) {
		String[] items;
		View contentView = LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.navi_download, null);
		// File.length() returns 0 for a missing file. So a missing or partial file gets the third,
		// redownload entry, which PopupItemClickListener reads as position 2.
		File file =  new File(download.getPath());
		if(file.length() >= download.getTotal())
			items = new String[] {"重命名","删除"};
		else 
			items = new String[] {"重命名","删除","重新下载"};
		fragment.listView = (ListView) contentView.findViewById(R.id.listview);
		fragment.listView.setAdapter(new MenuListAdapter(fragment.getActivity(), items));
		fragment.listView.setOnItemClickListener(new PopupItemClickListener(this, download,
							 itemView,items));
		fragment.popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fragment.popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparents));
		fragment.popupWindow.setOutsideTouchable(true);
		fragment.popupWindow
				.setAnimationStyle(android.R.style.Animation);
		fragment.popupWindow.update();
		fragment.popupWindow.setTouchable(true);
		fragment.popupWindow.setFocusable(true);
		fragment.popupWindow.showAsDropDown(itemView, 400, 0);
		// Returning true consumes the long press.
		return true;
	}
}
