/*
 * Click listener for the download dialog's cancel button. It cancels rather than dismisses, so the
 * dialog's cancel listener also runs and clears the helper's fields.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.view.View;

final class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadApkDialog downloadDialog;

    DownloadCancelClickListener(DownloadApkDialog downloadDialog) {
        this.downloadDialog = downloadDialog;
    }

    @Override
    public final void onClick(View view) {
        downloadDialog.dialog.cancel();
    }
}
