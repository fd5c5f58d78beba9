/*
 * Click listener that dismisses the dialog of a ForceUpdateDialog, reading the helper's
 * package-visible field when clicked.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ForceUpdateDialog updateDialog;

    DismissClickListener(ForceUpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        updateDialog.dialog.dismiss();
    }
}
