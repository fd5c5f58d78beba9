/*
 * Validates the number typed into the window amount reminder field. Blank input and input over
 * nine characters show a toast and keep the popup open. Otherwise the number is shown in the row
 * label and saved as windowAmountReminder, window_amount is reset to "0", and the popup closes.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.text.Selection;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.PreferenceHelper;

final class WindowAmountConfirmListener implements View.OnClickListener {
	final NetSettingActivity activity;
	private final View view;

	WindowAmountConfirmListener(NetSettingActivity netSettingActivity, View view) {
		activity = netSettingActivity;
		this.view = view;
	}

	public final void onClick(View v) {
		TextView textView = (TextView) view.findViewById(R.id.txtData);
		
		String text = this.activity.reminderEditText.getText().toString();//获取用户输入的数字
		if("".equals(text.trim())) {
			Toast.makeText(this.activity, "请输入数字!", Toast.LENGTH_SHORT).show();
		}else if(text.length()>9){
			Toast.makeText(this.activity, "您输入数字太大,请重新输入!", Toast.LENGTH_SHORT).show();
			Selection.selectAll(this.activity.reminderEditText.getText());
			this.activity.reminderEditText.setOnClickListener(new ClearTextListener(this));
		}else {
			textView.setText(text);
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "windowAmountReminder", Integer.valueOf(text));
			PreferenceHelper.putString(this.activity.getApplicationContext(), "window_amount", "window_amount", "0");
			this.activity.popupWindow.dismiss();
			NetSettingActivity.onPopupDismissed(this.activity, null);
		}
	}

}
