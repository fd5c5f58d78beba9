/*
 * Dismisses the owning check dialog when its left button is clicked, which in turn fires its
 * dismiss listener.
 */
package com.sydarix.common.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final CheckDialog owner;
	DismissClickListener(CheckDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
