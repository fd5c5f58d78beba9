/*
 * Empties the owning input dialog's edit field when that field itself is clicked.
 */
package com.sydarix.common.view;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final InputDialog owner;
	ClearClickListener(InputDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.editText.setText("");
	}
}
