/*
 * Handles a tap on a card list row: it reads the row's name text and checkbox, takes the
 * BookmarkItem at the same position in the fragment's cards list, and passes them all to
 * CardSortFragment.toggleCard.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;

final class CardToggleClickListener implements AdapterView.OnItemClickListener {
    final CardSortFragment holder;

    CardToggleClickListener(CardSortFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        CheckBox cbSelected = (CheckBox) view.findViewById(R.id.cbx);
        // The tapped position must index into cards; get() throws when the list is shorter.
        BookmarkItem card = holder.cards.get(which);
        CardSortFragment.toggleCard(holder, txtName.getText().toString(), cbSelected, card, which);
    }
}
