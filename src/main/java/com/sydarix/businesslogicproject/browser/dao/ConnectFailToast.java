/*
 * Runnable that shows a short toast in the task's context, saying the connection failed and asking
 * the user to reconnect.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.widget.Toast;

final class ConnectFailToast implements
		Runnable {
	final DownloadTaskManager.DownloadTask task;

	ConnectFailToast(
			DownloadTaskManager.DownloadTask task) {
		this.task = task;
	}

	public final void run() {
		Toast.makeText(this.task.context, "连接失敗，请重新连接！", Toast.LENGTH_SHORT).show();
	}
}
