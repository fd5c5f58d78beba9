/*
 * Shows a message dialog with a title, a message and up to two buttons, widened to ninety percent
 * of the screen width. Whether the back key can close it is chosen by the caller. The confirm
 * button gets a ForceUpdateEnterListener and the cancel button a DismissClickListener; both hold
 * this helper and reach its package-visible dialog field. show() must run before setEnterListener,
 * because the buttons are created there. A later setEnterListener call replaces the listener
 * installed by show().
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.CommonUtils;

public final class ForceUpdateDialog {
    private Activity activity;
    private Button enterButton;
    private Button cancelButton;
    Dialog dialog;

    public ForceUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public final void setEnterListener(View.OnClickListener listener) {
        enterButton.setOnClickListener(listener);
    }

    @SuppressLint({"NewApi"})
    public final void show(String message,String title,String cancelBtnText, String enterBtnText, Drawable background, boolean isCancelable) {
        // A repeated call while the dialog is visible is ignored.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.force_update_dialog, null);
            dialog = new Dialog(activity, R.style.dialog);
            ((TextView) view.findViewById(R.id.message)).setText(message);
            ((TextView) view.findViewById(R.id.title)).setText(title);
            cancelButton = (Button) view.findViewById(R.id.cancel);
            cancelButton.setText(cancelBtnText);
            enterButton = (Button) view.findViewById(R.id.enter);
            enterButton.setText(enterBtnText);
            // A null or empty label hides its button, though its text is set above.
            if(TextUtils.isEmpty(cancelBtnText))
            {
                cancelButton.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(enterBtnText))
            {
                enterButton.setVisibility(View.GONE);
            }

            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = CommonUtils.getScreenWidth(activity) * 9 / 10;
            dialog.getWindow().setAttributes(layoutParams);

            // This catches whitespace-only labels that the check above lets through, e.g. "  "
            // trims to empty and hides the cancel button.
            if(cancelBtnText == null || TextUtils.isEmpty(cancelBtnText.trim()))
            {
                cancelButton.setVisibility(View.GONE);
            }

            enterButton.setOnClickListener(new ForceUpdateEnterListener(this));
            cancelButton.setOnClickListener(new DismissClickListener(this));

            try {
                // Showing can throw, for example when the activity's window is no longer valid.
                // Exceptions are printed and Errors are swallowed, so the caller is not told that
                // nothing appeared.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
            }
        }
    }

    /**
     * The dialog field stays set after dismissing, but show() builds a new dialog because
     * isShowing() is then false.
     */
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
