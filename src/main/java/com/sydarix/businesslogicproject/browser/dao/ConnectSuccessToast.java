/*
 * Runnable that shows a short toast in the task's context, saying the connection succeeded and the
 * download is starting.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.widget.Toast;

final class ConnectSuccessToast implements Runnable {
	final DownloadTaskManager.DownloadTask task;

	ConnectSuccessToast(
			DownloadTaskManager.DownloadTask task) {
		this.task = task;
	}

	public final void run() {
		Toast.makeText(this.task.context, "连接成功，开始下载...", Toast.LENGTH_SHORT).show();
	}
}
