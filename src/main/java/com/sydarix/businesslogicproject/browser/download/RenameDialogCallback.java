package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager.DownloadTask;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.view.InputDialog;

import java.io.File;

/**
 * Applies a name typed in the rename dialog. It moves the file on disk, updates the database row,
 * then rebinds the row view and closes the dialog.
 */
final class RenameDialogCallback implements InputDialog.InputCallback {
	private final DownloadTask task;
	private final DownloadMissionInfo download;
	private final Activity activity;
	private final ViewGroup itemView;
	private final InputDialog dialog;
	final NaviDownloadFragment fragment;

	RenameDialogCallback(NaviDownloadFragment fragment,DownloadTask task, DownloadMissionInfo download,
			Activity activity, ViewGroup itemView, InputDialog dialog) {
		this.fragment = fragment;
		this.task = task;
		this.download = download;
		this.activity = activity;
		this.itemView = itemView;
		this.dialog = dialog;
	}

	@Override
	public void onInput(String value) {
		File from = task.file;
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", value);
		// Keeps the parent directory and replaces the last segment. For example,
		// "/sdcard/dl/a.apk" with "b.apk" becomes "/sdcard/dl/b.apk". If the path has no slash,
		// lastIndexOf gives -1 and the result is just the typed name.
		String to = from.getPath()
				.substring(0, from.getPath().lastIndexOf("/") + 1) + value;
		contentValues.put("path", to);
		// The file is moved first. A name taken by another file, or a failed move, leaves the file,
		// the row and the open dialog as they were.
		File target = new File(to);
		if ((target.exists() && !target.equals(from)) || !from.renameTo(target)) {
			Toast.makeText(activity, "重命名失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The row is matched by mission id. Both name and path are written.
		DatabaseHelper.getInstance(fragment.context).update(
				DatabaseHelper.downloadMissionTable, contentValues,
				"id=" + download.getId(), null);
		download.setName(value);
		download.setPath(to);
		DownloadTaskManager.getInstance(activity).download(fragment.context,
				download,  itemView, false);
		dialog.dismiss();
	}
}
