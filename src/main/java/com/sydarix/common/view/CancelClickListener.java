/*
 * Dismisses the owning input dialog when its cancel button is clicked, through the dialog field it
 * shares.
 */
package com.sydarix.common.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final InputDialog owner;
	CancelClickListener(InputDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
