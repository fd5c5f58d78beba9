/*
 * Handles a tap on an option in a settings popup list. The type picks which preference receives
 * the tapped position, and the matching option text goes into the txtData label of the settings
 * row given at construction. The tapped row's radio is then checked and the popup closes.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.PreferenceHelper;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final NetSettingActivity activity;
	private final View view;
	/**
	 * Uses the same type codes as SettingOptionsAdapter: 0 to 3, 6, 8 and 9.
	 */
	private final int type;

	SettingItemClickListener(NetSettingActivity activity, View view, int type) {
		this.activity = activity;
		this.view = view;
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// this.view is the settings row outside the popup, while the view parameter is the tapped
		// list row, read further down.
		TextView textView = (TextView) this.view.findViewById(R.id.txtData);
		
		switch (type) {
		case 0:
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "fontTextsizeType", position);
			textView.setText(this.activity.fontSizeOptions[position]);
			break;
		case 1:
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "openWebPage", position);
			textView.setText(this.activity.openWindowOptions[position]);
			break;
		case 2:
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "openWindowWay", position);
			textView.setText(this.activity.windowLockOptions[position]);
			break;
		case 3:
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "readType", position);
			textView.setText(this.activity.readWayOptions[position]);
			break;
		case 6:
			PreferenceHelper.putInt(this.activity.getApplicationContext(), "user_setting", "composingModelValue", position);
			textView.setText(this.activity.paibanOptions[position]);
			break;
		case 8:
			// Type 8 stores through setComposingModel but takes its label from indexEngineOptions,
			// and type 9 stores a boolean that is true only for position 0.
			UserSettings.setComposingModel(this.activity.getApplicationContext(),position);
			textView.setText(this.activity.indexEngineOptions[position]);
			break;
		case 9:
			UserSettings.setFormsSave(this.activity.getApplicationContext(), position == 0);
			textView.setText(this.activity.formSaveOptions[position]);
			break;
		}
		// Any other type skips the switch, so nothing is stored, yet the radio is still checked
		// and the popup dismissed.
		RadioButton radioButton = (RadioButton) view
				.findViewById(R.id.settingbutoon);
		radioButton.setChecked(true);

		this.activity.popupWindow.dismiss();
		NetSettingActivity.onPopupDismissed(this.activity, null);
	}
}
