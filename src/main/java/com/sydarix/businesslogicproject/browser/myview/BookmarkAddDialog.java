/*
 * Shows a dialog for adding a bookmark, with the title and address fields filled in from the
 * arguments. The layout is inflated, placed into an AlertDialog that is already showing, and
 * widened to ninety percent of the screen width. The save button gets a listener holding both
 * fields, the activity and the dialog. The cancel button gets a separate listener holding only the
 * dialog.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.CommonUtils;

public final class BookmarkAddDialog {

    public static void show(Activity activity,String title,String url) {
        View view = LayoutInflater.from(activity).inflate(R.layout.user_bookmark_add, null);
        // The dialog is shown first so its window exists. The custom view and the width are then
        // applied to that live window.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).show();
        alertDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision, e.g. a 1080-pixel screen gives 1080
        // * 9 / 10 = 972 pixels.
        layoutParams.width = CommonUtils.getScreenWidth(activity) * 9 / 10;
        alertDialog.getWindow().setAttributes(layoutParams);
        // The dialog was shown without a text field, which blocks the soft keyboard; the two
        // fields set afterwards need it.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        EditText urlEditText = (EditText) view.findViewById(R.id.url);
        EditText titleEditText = (EditText) view.findViewById(R.id.usertitle);
        urlEditText.setText(url);
        // The cursor goes after the prefilled text so typing adds to it rather than inserting at
        // the start. The title field below is treated the same way.
        urlEditText.setSelection(urlEditText.getText().length());
        titleEditText.setText(title);
        titleEditText.setSelection(titleEditText.getText().length());
        Button saveBtn = (Button) view.findViewById(R.id.save);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        saveBtn.setOnClickListener(new BookmarkSaveListener(urlEditText, titleEditText, activity, alertDialog));
        cancelBtn.setOnClickListener(new BookmarkCancelListener(alertDialog));
    }
}
