package com.sydarix.businesslogicproject.browser.myview;

import android.app.AlertDialog;
import android.view.View;

/**
 * The add-bookmark dialog's cancel button: closes the dialog without saving.
 */
final class BookmarkCancelListener implements View.OnClickListener {
    private final AlertDialog alertDialog;

    BookmarkCancelListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.alertDialog.dismiss();
    }
}
