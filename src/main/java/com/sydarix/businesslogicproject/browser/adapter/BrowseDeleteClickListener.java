package com.sydarix.businesslogicproject.browser.adapter;

import android.view.View;

import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;

/**
 * The close icon of a most-visited cell: deletes that page's browse history and drops the cell.
 */
final class BrowseDeleteClickListener implements View.OnClickListener {

	final BrowseAdapter adapter;
	private final int position;

	BrowseDeleteClickListener(BrowseAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View view) {
		NetHistoryInfo item = adapter.items.remove(position);
		HistoryDao.getInstance(adapter.context);
		HistoryDao.deleteByUrl(item.getUrl());
		adapter.notifyDataSetChanged();
	}
}
