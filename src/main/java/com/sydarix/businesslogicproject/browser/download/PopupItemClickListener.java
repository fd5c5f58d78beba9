/*
 * Acts on the popup item picked for a download row, by position. Position 0 renames, 1 deletes and
 * 2 downloads again, in the label order built in DownloadLongClickListener. Rename and delete open
 * dialogs whose callbacks do the work later, while redownload acts at once. The popup is dismissed
 * after every choice.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager.DownloadTask;
import com.sydarix.common.view.CheckDialog;
import com.sydarix.common.view.InputDialog;

import java.io.File;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadLongClickListener owner;

	private final DownloadMissionInfo download;
	private final ViewGroup itemView;
	private final String[] names;

	PopupItemClickListener(DownloadLongClickListener listener, DownloadMissionInfo download,
			ViewGroup itemView, String[] names) {
		owner = listener;
		this.download = download;
		this.itemView = itemView;
		this.names =names;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		case 1:
			// The dialog title is the menu label, and DeleteConfirmListener carries out the delete
			// when the dialog answers.
			CheckDialog checkDialog = new CheckDialog(owner.fragment.getActivity());
			checkDialog.show(names[position],"同时删除源文件","取消","删除");
			checkDialog.setListener(
					new DeleteConfirmListener(owner.fragment,download.getId(),itemView,checkDialog));
			break;
		case 0:
			final Activity activity = owner.fragment.getActivity();
			DownloadTask task = DownloadTaskManager.getInstance(activity).getTask(download.getId());
			if(task != null) {
				File file = task.file;
				// A missing file stops the rename with a toast before any dialog opens.
				if(file.exists() == false) {
					Toast.makeText(owner.fragment.getActivity(), "源文件不存在,请重新下载", Toast.LENGTH_SHORT).show();
					break;
				}
				final InputDialog dialog = new InputDialog(activity);
				dialog.show(names[position],task.fileName,"退出","确定");
				dialog.callback = new RenameDialogCallback(owner.fragment,task, download,
						activity, itemView, dialog);
			}
			break;
		case 2:
			DownloadTask task2 = DownloadTaskManager.getInstance(owner.fragment.getActivity()).getTask(download.getId());
			// The inner if/else is the body of this if, so a file already at full size does
			// nothing. A known task is restarted only when it is not running. With no task, a new
			// download for this row is created with the flag set to true.
			if(task2 == null || task2.file.length() < task2.totalSize)
			if (task2 != null) {
				if(!task2.downloading)
					DownloadTaskManager.getInstance(owner.fragment.getActivity()).execute(task2);
			} else {
				DownloadTaskManager.getInstance(owner.fragment.context).download(
						owner.fragment.context, download,
						itemView ,true);
			}
			break;
		default:
			break;
		}
		owner.fragment.popupWindow.dismiss();
	}
	
}
