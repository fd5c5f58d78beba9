/*
 * Handles the confirm button of the clear-history dialog. It empties stored history through
 * HistoryDao, rebuilds the most-visited grid through the fragment's loadItems and then closes the
 * dialog it was created with. The dialog reference is kept only so this click can dismiss it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.myview.ForceUpdateDialog;

final class ClearHistoryConfirmListener implements View.OnClickListener {
    final MostBrowseFragment fragment;
    private final ForceUpdateDialog dialog;

    ClearHistoryConfirmListener(MostBrowseFragment mostBrowseFragment, ForceUpdateDialog forceUpdateDialog) {
        this.fragment = mostBrowseFragment;
        this.dialog = forceUpdateDialog;
    }

    public final void onClick(View v) {
        // getInstance runs before the static clearAll call. The grid reloads before the dialog closes.
        HistoryDao.getInstance(this.fragment.context);
        HistoryDao.clearAll();
        this.fragment.loadItems();
        this.dialog.dismiss();
    }
}
