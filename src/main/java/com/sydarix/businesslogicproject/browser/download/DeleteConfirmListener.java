/*
 * Finishes the delete picked from a download row's popup once the confirm dialog reports its
 * checkbox. It cancels the mission's task and deletes its stored record. It deletes the file only
 * when the box was checked. It then drops the row view from the fragment's download list and
 * closes the dialog.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.ViewGroup;

import com.sydarix.businesslogicproject.browser.dao.DownloadMissionDao;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.common.view.CheckDialog;

/**
 * Deletes a download once it is confirmed. missionId is passed by PopupItemClickListener.
 */
final class DeleteConfirmListener implements
		CheckDialog.CheckedCallback {
	final NaviDownloadFragment fragment;

	private final ViewGroup itemView;
	private final CheckDialog dialog;
	private final int missionId;

	DeleteConfirmListener(NaviDownloadFragment fragment,int missionId, ViewGroup itemView,
						  CheckDialog dialog) {
		this.fragment = fragment;
		this.itemView = itemView;
		this.dialog = dialog;
		this.missionId = missionId;
	}

	@Override
	public void onChecked(boolean checked) {
		DownloadTaskManager.getInstance(fragment.getActivity()).getTask(missionId).cancel();
		DownloadMissionDao.getInstance(fragment.context).deleteById(missionId);
		// An unchecked box keeps the downloaded file on disk.
		if (checked) {
			DownloadTaskManager.getInstance(fragment.getActivity()).getTask(missionId).file
					.delete();
		}
		fragment.downloadList.removeView(itemView);
		dialog.dismiss();
	}
}
