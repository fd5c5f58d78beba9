/*
 * Supplies the option rows of a settings popup list, with type selecting one of the activity's
 * option arrays. getCount and getItem map type to the same array. getView fills a row with that
 * array's text and checks its radio only when the position equals the value read from the matching
 * UserSettings getter. Rows are recycled through a NetSettingActivity.ViewHolder stored as the
 * view's tag.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

final class SettingOptionsAdapter extends BaseAdapter {
	final NetSettingActivity activity;
	/**
	 * Valid types are 0 to 3, 6, 8 and 9; any other gives an empty list, because getCount returns
	 * 0.
	 */
	private final int type;
	SettingOptionsAdapter(NetSettingActivity netSettingActivity,
			int type) {
		super();
		activity = netSettingActivity;
		this.type = type;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		NetSettingActivity.ViewHolder viewHolder;
		// A new row is inflated without a parent and its two child views are cached in a
		// ViewHolder, an inner class of the activity, hence activity.new; recycled rows reuse the
		// tagged holder.
		if(convertView == null) {
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(
					R.layout.shownotifydialogxml, null);
			viewHolder = activity.new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.settingtext);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.settingbutoon);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (NetSettingActivity.ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case 0:
			viewHolder.textView.setText(activity.fontSizeOptions[position]);
			// Both branches set the radio because a recycled row keeps its previous check state;
			// with a stored font type of 1, for example, row 1 is checked and every other row is
			// cleared.
			if(position == UserSettings.getFontTextsizeType(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 1:
			viewHolder.textView.setText(activity.openWindowOptions[position]);
			if(position == UserSettings.getOpenWebPage(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 2:
			viewHolder.textView.setText(activity.windowLockOptions[position]);
			if(position == UserSettings.getOpenWindowWay(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 3:
			viewHolder.textView.setText(activity.readWayOptions[position]);
			if(position == UserSettings.getReadType(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 6:
			viewHolder.textView.setText(activity.paibanOptions[position]);
			if(position == UserSettings.getComposingModelValue(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 8:
			viewHolder.textView.setText(activity.indexEngineOptions[position]);
			// Type 8 compares against getComposingModel, while type 6 uses getComposingModelValue.
			if(position == UserSettings.getComposingModel(activity.getApplicationContext())) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		// Type 9 lists 保存 then 不保存, so position 0 is a stored true.
		case 9:
			viewHolder.textView.setText(activity.formSaveOptions[position]);
			if(position == (UserSettings.isFormsSave(activity.getApplicationContext()) ? 0 : 1)) {
				viewHolder.radioButton.setChecked(true);
			}else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		}
		return convertView;
	}
	
	/**
	 * Ids are the positions themselves, the same values SettingItemClickListener receives and
	 * stores.
	 */
	public final long getItemId(int position) {
		return position;
	}
	
	public final Object getItem(int position) {
		// Unknown types return null here, matching the zero count.
		return type == 0?  this.activity.fontSizeOptions[position]:type == 1?this.activity.openWindowOptions[position]:type == 2?this.activity.windowLockOptions[position]:type == 3?this.activity.readWayOptions[position]: type == 6?this.activity.paibanOptions[position]: type == 8?this.activity.indexEngineOptions[position]: type == 9?this.activity.formSaveOptions[position]: null;
	}
	
	public final int getCount() {
		return  type == 0?  this.activity.fontSizeOptions.length:type == 1?this.activity.openWindowOptions.length:type ==2?this.activity.windowLockOptions.length:type == 3?this.activity.readWayOptions.length:type == 6?this.activity.paibanOptions.length: type == 8?this.activity.indexEngineOptions.length: type == 9?this.activity.formSaveOptions.length: 0;
	}

}
