/*
 * Puts the most-visited grid into delete mode on a long press by showing that cell's close icon
 * and setting the fragment's deleteMode flag.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.R;

final class MostBrowseLongClickListener implements AdapterView.OnItemLongClickListener {
    final MostBrowseFragment fragment;

    MostBrowseLongClickListener(MostBrowseFragment mostBrowseFragment) {
        this.fragment = mostBrowseFragment;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Skipped when items are not loaded or the entry's count is zero; true is still returned.
        if (!(this.fragment.mostBrowseItems == null || this.fragment.mostBrowseItems.get(position).getCount() == 0)) {
            view.findViewById(R.id.imageView_close).setVisibility(View.VISIBLE);
            this.fragment.deleteMode = true;
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
