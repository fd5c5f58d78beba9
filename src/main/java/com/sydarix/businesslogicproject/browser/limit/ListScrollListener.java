/*
 * Scroll-state listener for a MyLimitListView that sets the list's interceptUpScroll and
 * interceptDownScroll flags when scrolling stops. It sets them from whether the list rests at its
 * top or its bottom, and the direction fixed at construction picks which end is checked.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

	final MyLimitListView listView;
	private final int direction;
	
	ListScrollListener(MyLimitListView myListView, int direction) {
		this.listView = myListView;
		this.direction = direction;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// A positive direction checks the top. Resting on the first item pins the selection to
			// 0 and leaves only downward scroll intercepted.
			if (direction > 0) {

				listView.interceptUpScroll = false;
				
				if (listView.getFirstVisiblePosition() == 0 ) {
					listView.setSelection(0);
					listView.interceptDownScroll = true;
					listView.interceptUpScroll = false;
				} else {
					listView.interceptDownScroll = false;
				}

			} else {

				listView.interceptDownScroll = false;
				
				// A zero or negative direction checks the bottom. If the last item is visible, the
				// selection is pinned to it and only upward scroll is intercepted.
				if (listView
						.getLastVisiblePosition() == (listView.getCount() - 1) ) {
					listView.setSelection(listView.getCount() - 1);
					listView.interceptUpScroll = true;
					listView.interceptDownScroll = false;
				} else {
					listView.interceptUpScroll = false;
				}
				
				System.out.println("janedoejanedoe+getFirstVisiblePosition()"+listView.getFirstVisiblePosition());
			}
			break;
		// Fling and touch scroll leave both flags as they were.
		case SCROLL_STATE_FLING:
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
