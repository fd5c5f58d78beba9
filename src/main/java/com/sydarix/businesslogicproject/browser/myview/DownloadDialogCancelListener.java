/*
 * Cancel callback registered on the download dialog. After it runs, the helper's dismiss() and
 * setEnterListener() do nothing, because both check the fields it nulls.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.DialogInterface;

final class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {
    final DownloadApkDialog downloadDialog;

    DownloadDialogCancelListener(DownloadApkDialog downloadDialog) {
        this.downloadDialog = downloadDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // release references held by the dialog helper once it is cancelled
        downloadDialog.activity = null;
        downloadDialog.dialog = null;
        downloadDialog.enterButton = null;
    }
}
