/*
 * Handles the input dialog's confirm button: an empty field shows a short "cannot be empty" toast;
 * otherwise the text goes to the callback, if set. Either way the dialog stays open.
 */
package com.sydarix.common.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class ConfirmClickListener implements View.OnClickListener {
    final InputDialog owner;
	ConfirmClickListener(InputDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		if (TextUtils.isEmpty(owner.editText.getText().toString())) {
			Toast.makeText(owner.context, "不能为空!", Toast.LENGTH_SHORT).show();
		} else if (owner.callback != null) {
			owner.callback.onInput(owner.editText.getText().toString());
		}
	}
}
