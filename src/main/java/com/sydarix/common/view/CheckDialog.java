/*
 * Builds and shows a non-cancelable dialog holding a message, a checkbox and two buttons, sized to
 * nine tenths of the screen width. The left button dismisses it, and the right one reports the
 * checkbox state to the callback stored by setListener. On dismissal, DismissListener nulls
 * activity, dialog, contentView and confirmButton; these package-private fields are the state
 * shared with the listener classes.
 */
package com.sydarix.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydarix.common.CommonUtils;
import com.sydarix.common.R;

public final class CheckDialog {
	CheckedCallback listener;

	Activity activity;
	Dialog dialog;
	Button confirmButton;
	View contentView;

	public interface CheckedCallback {
		void onChecked(boolean isChecked);
	}

	public CheckDialog(Activity activity) {
		this.activity = activity;
	}

	public final void show(String title, String msg, String leftText, String rightText) {
		// A new dialog is built only when none exists or the current one is hidden, so repeated
		// calls while it is shown do nothing.
		if (dialog == null || !dialog.isShowing()) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_check, null);
			CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_check);
			Button checkButton = (Button) contentView.findViewById(R.id.btn_right);
			this.confirmButton = (Button) contentView.findViewById(R.id.btn_left);
			TextView messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);

			checkBox.setText(msg);
			checkButton.setText(rightText);
			messageView.setText(title);
			confirmButton.setText(leftText);
			dialog = new Dialog(activity, R.style.commom_dialog);
			dialog.setCancelable(false);
			dialog.setContentView(contentView);

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Example: a screen 1080 px wide gives a 972 px dialog.
			params.width = CommonUtils.getScreenWidth(activity) * 9 / 10;
			dialog.getWindow().setAttributes(params);

			DismissClickListener dismissClickListener = new DismissClickListener(this);
			if (contentView != null)
				confirmButton.setOnClickListener(dismissClickListener);

			dialog.setOnDismissListener(new DismissListener(this));
			checkButton.setOnClickListener(new CheckClickListener(this, checkBox));

			dialog.show();
		}
	}

	/**
	 * Stores the callback only while contentView is set, that is, after show and before dismissal;
	 * a call before show is ignored.
	 */
	public final void setListener(CheckedCallback listener) {
		if (contentView != null) {
			this.listener = listener;
		}
	}

	/**
	 * cancel also runs the dismiss listener, which clears the shared fields.
	 */
	public final void dismiss() {
		if (dialog != null)
			dialog.cancel();
	}
}
