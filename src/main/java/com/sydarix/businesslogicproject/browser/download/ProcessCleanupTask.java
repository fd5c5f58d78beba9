/*
 * Frees memory for the purge screen, then waits for the fragment's purgeDone flag and sends
 * message 0 to uiHandler. With root, it passes to ProcessKillReport, between begin and commit,
 * every running process except this app and those whose appCategoryOf value is 6. Without root, it
 * calls killBackgroundProcesses for each running process name.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.ActivityManager;
import android.os.Message;

import com.sydarix.common.ShellCommandRunner;
import com.sydarix.businesslogicproject.browser.myview.ProcessKillReport;

final class ProcessCleanupTask implements Runnable {
	ProcessCleanupTask(MemoryPurgeClickListener listener) {
		owner = listener;
	}

	final MemoryPurgeClickListener owner;
	public void run() {

		// 有root权限时通过shell结束进程，否则只结束后台进程
		boolean rooted = ShellCommandRunner.execute(new String[] { "echo "
				+ "root" }, true, false).exitCode == 0;
		if (rooted) {
			owner.owner.runningProcesses = owner.owner.activityManager
					.getRunningAppProcesses();
			ProcessKillReport.begin();
			for (ActivityManager.RunningAppProcessInfo process : owner.owner.runningProcesses) {
				if (!process.processName.equals(owner.owner.context
						.getPackageName())) {
					int importantValue = MemoryPurgeFragment
							.appCategoryOf(owner.owner, process.processName);
					if (importantValue != 6)
						ProcessKillReport.add(process.processName);

				}
			}
			ProcessKillReport.commit();
		} else {
			owner.owner.runningProcesses = owner.owner.activityManager
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo process : owner.owner.runningProcesses) {
				owner.owner.activityManager.killBackgroundProcesses(process.processName);
			}
		}

		// 等待清理完成
		while (!owner.owner.purgeDone)
			try {
				Thread.currentThread();
				Thread.sleep(500l);
			} catch (InterruptedException e1) {

				e1.printStackTrace();
			}

		Message.obtain(owner.owner.uiHandler, 0).sendToTarget();

	}
}
