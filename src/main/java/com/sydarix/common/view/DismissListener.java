/*
 * Runs when the check dialog is dismissed and clears its activity, dialog, content view and
 * confirm button references, so the owner no longer holds them.
 */
package com.sydarix.common.view;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final CheckDialog owner;
	DismissListener(CheckDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.activity = null;
		owner.dialog = null;
		owner.contentView = null;
		owner.confirmButton = null;
	}
}
