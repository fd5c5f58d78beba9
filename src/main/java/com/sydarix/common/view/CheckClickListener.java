/*
 * Handles the check dialog's right button: passes the checkbox's current checked state to the
 * owner's callback, if one is set, without dismissing the dialog.
 */
package com.sydarix.common.view;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener {
    final CheckDialog owner; 
	private final CheckBox checkBox;

	CheckClickListener(CheckDialog checkDialog, CheckBox checkBox) {
		this.owner = checkDialog;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onChecked(checkBox.isChecked());
		}
	}
}
