/*
 * Builds and shows a non-cancelable, full-width dialog with a prefilled edit field and up to two
 * buttons. The left button dismisses it through CancelClickListener. The right one, through
 * ConfirmClickListener, passes non-empty text to the public callback without closing the dialog.
 * The listener classes read the package-private editText, dialog, context and callback fields,
 * which show fills before any click can occur.
 */
package com.sydarix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarix.common.R;

public final class InputDialog {
	private TextView titleView;
	private Button cancelButton;
	private Button confirmButton;

	EditText editText;

	Dialog dialog;
	Context context;

	public InputCallback callback;
	public static enum Mode {
		ENTER_CONTENT, SETTING
	};
	
	private Mode mode = Mode.ENTER_CONTENT;

	public interface InputCallback {
		void onInput(String input);
	}

	public InputDialog(Context context) {
		this.context = context;
	}

	public final void show(String title, String msg, String leftText, String rightText) {
		// A new dialog is built only when none exists or the current one is hidden; dismissal
		// clears no fields here, so show can run again.
		if (dialog == null || !dialog.isShowing()) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_input, null);
			dialog = new Dialog(context, R.style.commom_dialog);

			editText = (EditText) contentView.findViewById(R.id.et_input);

			titleView = (TextView) contentView.findViewById(R.id.tv_input_dialog_title);
			TextView messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
			// The title argument fills the message view, and msg prefills the edit field below.
			messageView.setText(title);

			cancelButton = (Button) contentView.findViewById(R.id.btn_left);
			cancelButton.setText(leftText);
			confirmButton = (Button) contentView.findViewById(R.id.btn_right);
			confirmButton.setText(rightText);

			dialog.setContentView(contentView);
			dialog.setCancelable(false);
			
			// An empty or null button text hides that button; for example, passing "" as leftText
			// leaves only the confirm button.
			if(TextUtils.isEmpty(rightText)) {
				confirmButton.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(leftText)) {
				cancelButton.setVisibility(View.GONE);
			}
			
			editText.setText(msg);
			switch (mode) {
			case ENTER_CONTENT: 
				editText.setTextAppearance(context, R.style.changeColorStyle);
				break;
			case SETTING: 
				titleView.setVisibility(View.VISIBLE);
				editText.setSelection(editText.getText().toString().length());
				editText.setGravity(Gravity.CENTER);
				editText.setSelectAllOnFocus(true);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				editText.setOnClickListener(new ClearClickListener(this));
				break;
			}

			confirmButton.setOnClickListener(new ConfirmClickListener(this));

			cancelButton.setOnClickListener(new CancelClickListener(this));

			try {
				dialog.show();
				// The window size is set after show, making the dialog match the parent's width
				// with content height. Any exception from showing or resizing is printed and
				// swallowed.
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing before the first show, while dialog is still null.
	 */
	public final void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
