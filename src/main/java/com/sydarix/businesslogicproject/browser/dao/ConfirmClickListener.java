/*
 * Click handler for the download dialog's confirm button: it fixes the task id, saves the task's
 * record, registers it with the manager and closes the dialog, then may queue the download.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;
import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.DownloadApkDialog;

final class ConfirmClickListener implements View.OnClickListener {
	final DownloadTaskManager manager;
	private final DownloadTaskManager.DownloadTask task;
	private final Context context;
	private final int taskId;
	private final DownloadApkDialog dialog;
	private final long totalSize;
	private final boolean autoStart;

	ConfirmClickListener(DownloadTaskManager manager, DownloadTaskManager.DownloadTask task, Context context, int taskId, DownloadApkDialog dialog, long totalSize, boolean autoStart) {
		this.manager = manager;
		this.task = task;
		this.context = context;
		this.taskId = taskId;
		this.dialog = dialog;
		this.totalSize = totalSize;
		this.autoStart = autoStart;
	}

	public final void onClick(View view) {
		// A taskId of zero keeps the task's own id. Any other value replaces it before the save.
		if (this.taskId != 0)
			this.task.taskId = this.taskId;
		task.saveRecord(this.context);
		manager.tasks.put(task.taskId, task);
		this.dialog.dismiss();
		// The task is queued only when autoStart is set and the file on disk is smaller than
		// totalSize. For example, 400 of 1000 bytes gets queued, while a file of 1000 bytes is
		// not.
		if ((this.totalSize > this.task.file.length()) && (this.autoStart))
			manager.executor.submit(this.task);
	}
}
