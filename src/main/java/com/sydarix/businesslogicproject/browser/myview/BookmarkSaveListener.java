/*
 * Handles the save button of the bookmark dialog. When both fields are non-empty, it builds a
 * bookmark record, stores it through the data manager, raises a stored counter by one and closes
 * the dialog. If either field is empty, the click does nothing and the dialog stays open for
 * editing.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;
import com.sydarix.businesslogicproject.browser.dao.DataManager;
import com.sydarix.common.PreferenceHelper;

final class BookmarkSaveListener implements View.OnClickListener {
    private final EditText urlEditText;
    private final EditText titleEditText;
    private final Activity activity;
    private final AlertDialog alertDialog;

    BookmarkSaveListener(EditText urlEditText, EditText titleEditText, Activity activity, AlertDialog alertDialog) {
        this.urlEditText = urlEditText;
        this.titleEditText = titleEditText;
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only the exact empty string is rejected, so a field holding only spaces still passes.
        if ((!this.urlEditText.getText().toString().equals("")) && (!this.titleEditText.getText().toString().equals(""))) {
            UserBookmarkInfo bookmarkInfo = new UserBookmarkInfo();
            bookmarkInfo.setUrl(this.urlEditText.getText().toString());
            // Every entry saved here gets the same flag, delete and sort values; only the address
            // and title come from the user.
            bookmarkInfo.setFlag(1);
            bookmarkInfo.setTitle(this.titleEditText.getText().toString());
            bookmarkInfo.setDelete(0);
            bookmarkInfo.setSort(-1);
            DataManager.getInstance(this.activity).save(bookmarkInfo);
            // The counter defaults to 10 when it has never been written, so the first save stores
            // 11.
            int count = PreferenceHelper.getInt(this.activity, "property_name", "net_home_count_default", 10);
            PreferenceHelper.putInt(this.activity, "property_name", "net_home_count_default", 1 + count);
            this.alertDialog.dismiss();
        }
    }
}
