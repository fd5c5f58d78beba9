/*
 * Shows a dialog describing a file to download: a title, the file name, its address and its size
 * in megabytes, with optional confirm and cancel buttons. The activity, dialog and confirm button
 * are kept in package-visible fields so the listener classes can reach them. Cancelling through
 * the cancel button or dismiss() runs a cancel listener that clears those three fields. The
 * confirm action must be attached with setEnterListener after show(), because the button exists
 * only from then on.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.CommonUtils;

public final class DownloadApkDialog {
    Activity activity;
    Button enterButton;
    Dialog dialog;

    public DownloadApkDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Before show(), or after a cancel has cleared the field, the button is null and the listener
     * is dropped without notice.
     */
    public final void setEnterListener(final View.OnClickListener listener) {
        if (enterButton != null)
            enterButton.setOnClickListener(listener);
    }

    public final void show(String title, String enter_text, String cancel_text, String filename, final String fileUrl, long filesize) {
        // A second call while the dialog is visible is ignored, so the text from the first call
        // stays.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.download_apk_dialog, null);
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(view);
            Button cancelButton = (Button) view.findViewById(R.id.cancel);
            enterButton = (Button) view.findViewById(R.id.enter);
            TextView tv_title = (TextView) view.findViewById(R.id.title);
            EditText et_filename = (EditText) view.findViewById(R.id.file_name);
            EditText et_url = (EditText) view.findViewById(R.id.file_url);
            TextView tv_filesize = (TextView) view.findViewById(R.id.file_size);
            // A null or empty label hides the matching button; the text is still set below.
            if (TextUtils.isEmpty(enter_text))
                enterButton.setVisibility(View.GONE);

            if (TextUtils.isEmpty(cancel_text))
                cancelButton.setVisibility(View.GONE);

            enterButton.setText(enter_text);
            cancelButton.setText(cancel_text);
            tv_title.setText(title);
            et_filename.setText(filename);
            et_url.setText(fileUrl);
            // Bytes are converted with 1048576 per megabyte, e.g. 5242880 bytes gives 5.0 before
            // CommonUtils formats it and "MB" is appended.
            tv_filesize.setText(CommonUtils.formatTwoDecimals(filesize / 1048576F) + "MB");

            // Puts the cursor at the start of the address field.
            et_url.setSelection(0);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = CommonUtils.getScreenWidth(activity) * 9 / 10;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setOnCancelListener(new DownloadDialogCancelListener(this));
            cancelButton.setOnClickListener(new DownloadCancelClickListener(this));

            // The back key and outside touches cannot close the dialog; only the cancel button or
            // dismiss() can.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Uses cancel rather than dismiss so the registered cancel listener runs and clears the
     * fields.
     */
    public final void dismiss() {
        if (dialog != null)
            dialog.cancel();
    }
}
