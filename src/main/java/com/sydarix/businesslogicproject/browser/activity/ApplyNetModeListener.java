/*
 * Applies the clear-history choice from the settings popup: for whichever radio is checked, it
 * stores that option's index, shows the option's text in the row's txtData label and clears
 * history through HistoryDao, then closes the popup.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.View;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

final class ApplyNetModeListener implements View.OnClickListener {
	final NetSettingActivity activity;
	private final View view;

	ApplyNetModeListener(NetSettingActivity netSettingActivity, View view) {
		activity = netSettingActivity;
		this.view = view;
	}

	public final void onClick(View v) {
		TextView textView = (TextView) view.findViewById(R.id.txtData);
		
		// These are separate ifs rather than else-if; the radio click listeners uncheck the other
		// two radios, and if none is checked only the dismissal below runs.
		if(this.activity.todayRadio.isChecked()){
			UserSettings.setClearHistorySelf(this.activity.getApplicationContext(), 0);
			textView.setText(activity.clearHistoryOptions[0]);
			//删除今天的数据
			HistoryDao.getInstance(this.activity.getApplicationContext());
			HistoryDao.clearToday();
		}
		if(this.activity.threeDaysRadio.isChecked()){
			UserSettings.setClearHistorySelf(this.activity.getApplicationContext(), 1);
			textView.setText(activity.clearHistoryOptions[1]);
			HistoryDao.getInstance(this.activity.getApplicationContext());
			// The three-days option, stored as 1, clears through clearYesterday.
			HistoryDao.clearYesterday();
		}
		if(this.activity.allRadio.isChecked()){
			UserSettings.setClearHistorySelf(this.activity.getApplicationContext(), 2);
			textView.setText(activity.clearHistoryOptions[2]);
			HistoryDao.getInstance(this.activity.getApplicationContext());
			HistoryDao.clearAll();
		}
		
		// Dismissal and the activity's onPopupDismissed hook run whichever option was chosen.
		this.activity.popupWindow.dismiss();
		NetSettingActivity.onPopupDismissed(this.activity, null);
	}
}
