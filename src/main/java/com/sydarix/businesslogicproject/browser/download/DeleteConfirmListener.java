package com.sydarix.businesslogicproject.browser.download;

import android.view.ViewGroup;

import com.sydarix.businesslogicproject.browser.dao.DownloadMissionDao;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.common.view.CheckDialog;

/**
 * Deletes a download once it is confirmed. position holds the mission id passed by
 * PopupItemClickListener, not a list index.
 */
final class DeleteConfirmListener implements
		CheckDialog.CheckedCallback {
	final NaviDownloadFragment fragment;

	private final ViewGroup itemView;
	private final CheckDialog dialog;
	private final int position;

	DeleteConfirmListener(NaviDownloadFragment fragment,int position, ViewGroup itemView,
						  CheckDialog dialog) {
		this.fragment = fragment;
		this.itemView = itemView;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onChecked(boolean checked) {
		// The task is cancelled and its record deleted first. The file on disk is removed only
		// when the box is checked.
		DownloadTaskManager.getInstance(fragment.getActivity()).getTask(position).cancel();
		DownloadMissionDao.getInstance(fragment.context).deleteById(position);
		if (checked) {
			DownloadTaskManager.getInstance(fragment.getActivity()).getTask(position).file
					.delete();
		}
		// Only this row's view is removed from the list. The other rows stay.
		fragment.downloadList.removeView(itemView);
		dialog.dismiss();
	}
}
