/*
 * Handles a tap on a download row. A mission with no task does nothing, and a missing file shows a
 * toast. An unfinished file toggles pause on a running task, and a finished file is opened with a
 * view intent.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager.DownloadTask;
import com.sydarix.common.AppUtil;

import java.io.File;

final class DownloadItemClickListener implements View.OnClickListener {
	final NaviDownloadFragment fragment;
	private final DownloadMissionInfo download;

	DownloadItemClickListener(NaviDownloadFragment fragment, DownloadMissionInfo download) {
		this.fragment = fragment;
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		DownloadTask task = DownloadTaskManager.getInstance(fragment.getActivity()).getTask(
				download.getId());
		if(task != null) {
			File file = task.file;
			if(file.exists() == false) {
				Toast.makeText(fragment.getActivity(), "文件已删除，请长按后点击重新下载！", Toast.LENGTH_SHORT).show();
				return;
			}
			// A file counts as finished once its length reaches the task's totalSize. Any shorter
			// file is treated as in progress.
			if(file.length() <task.totalSize){
				// A task that is not downloading ignores the tap.
				if (task != null && task.downloading) {
					task.setPaused(!task.paused);
				}
			} else {
				fragment.startActivity(AppUtil.getOpenFileIntent(file.getPath()));
			}
		}
	}
}
