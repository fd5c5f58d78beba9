package com.sydarix.businesslogicproject.browser.myview;

import android.view.View;

/**
 * Default action of the enter button: closes the dialog.
 */
final class ForceUpdateEnterListener implements View.OnClickListener {
    final ForceUpdateDialog updateDialog;

    ForceUpdateEnterListener(ForceUpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        updateDialog.dismiss();
    }
}
