/*
 * Keeps the pager and the second tab bar in step with the main tab group. Checking the hot-word
 * tab shows page 0 and the history tab shows page 1, and the button at the same index in tabBar is
 * checked.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydarix.businesslogicproject.browser.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    TabCheckedListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId other than these two changes nothing.
        if (checkedId == R.id.radioButton_hotword) {
            owner.viewPager.setCurrentItem(0);
            ((RadioButton) owner.tabBar.getChildAt(0)).setChecked(true);
        } else if (checkedId == R.id.radioButton_history) {
            owner.viewPager.setCurrentItem(1);
            ((RadioButton) owner.tabBar.getChildAt(1)).setChecked(true);
        }
    }
}
