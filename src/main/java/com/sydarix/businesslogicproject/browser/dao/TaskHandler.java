/*
 * Handler for one download task: one message code refreshes its notification and another cancels
 * it.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends
		Handler {
	final DownloadTaskManager.DownloadTask task;

	TaskHandler(
			DownloadTaskManager.DownloadTask task) {
		this.task = task;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {

		case 123456:
			task.refreshNotification();
			break;

		case 123466:
			// The notification id is the task id plus 6666, so task 5 uses notification 6671.
			int notId = task.taskId + 6666;
			NotificationHelper.cancelNotification(task.context, notId);
			break;
		}
	}
}
