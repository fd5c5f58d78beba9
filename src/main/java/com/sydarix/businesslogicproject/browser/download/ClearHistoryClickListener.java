package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

import com.sydarix.businesslogicproject.browser.myview.ForceUpdateDialog;

final class ClearHistoryClickListener implements View.OnClickListener {
    final MostBrowseFragment fragment;

    ClearHistoryClickListener(MostBrowseFragment mostBrowseFragment) {
        this.fragment = mostBrowseFragment;
    }

    public final void onClick(View v) {
        // Nothing happens if getActivity() is null. The confirm listener is attached only to the enter
        // button.
        if (this.fragment.getActivity() != null) {
            ForceUpdateDialog dialog = new ForceUpdateDialog(this.fragment.getActivity());
            dialog.show("清空历史记录？", "提示", "取消", "清空", null, true);
            dialog.setEnterListener(new ClearHistoryConfirmListener(this.fragment, dialog));
        }
    }
}
