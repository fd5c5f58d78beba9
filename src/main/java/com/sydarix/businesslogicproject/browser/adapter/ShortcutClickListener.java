/*
 * Opens a saved card's URL in the browser when its grid entry is tapped, by casting the adapter's
 * context to BrowserView and calling setUrl; that context must therefore be a BrowserView.
 */
package com.sydarix.businesslogicproject.browser.adapter;

import android.view.View;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.CardItem;

final class ShortcutClickListener implements View.OnClickListener{
	final ShortcutGridAdapter adapter;
	private final CardItem item;

	ShortcutClickListener(ShortcutGridAdapter adapter, CardItem card) {
		this.adapter = adapter;
		this.item = card;
	}

	@Override
    public final void onClick(View view) {
		if (adapter.context != null) {
			((BrowserView) adapter.context).setUrl(item.url);
		}
	}

}
