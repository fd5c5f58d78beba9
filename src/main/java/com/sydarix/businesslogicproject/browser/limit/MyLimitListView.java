/*
 * ListView that decides on each touch event whether its parent may intercept, so it can scroll
 * vertically inside a parent that takes other gestures. On a down event it blocks interception and
 * records the touch point. On a move, a list no taller than 500 px with enough items defers to
 * handleScroll, and otherwise the parent may intercept. Its own onInterceptTouchEvent always
 * returns false.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sydarix.common.PreferenceHelper;

public class MyLimitListView extends ListView {
	private int downX;
	private int downY;
	private Context context;
	/**
	 * Package-visible flags read by handleScroll. When one is set, a drag in that direction is
	 * handed back to the parent.
	 */
	boolean interceptDownScroll = false;
	boolean interceptUpScroll = false;

	public MyLimitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("测试", "MyLimitListView------dispatchTouchEvent事件");
		int action = ev.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			//请求父控件不要拦截
			getParent().requestDisallowInterceptTouchEvent(true);

			//记录按下时的坐标
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			break;

		case MotionEvent.ACTION_MOVE:

			//获取listview的高度
			int listViewHeight = this.getHeight();
			System.out.println("wwww" + listViewHeight);

			// For example, a list 600 px tall always lets the parent intercept.
			if (listViewHeight <= 500) {
				
		        boolean flagLayoutStyle = PreferenceHelper.getBoolean(context,
		                "property_name", "flag_layout_style", false);
				if (!flagLayoutStyle) {
				
					// More than 4 items are needed, or more than 2 when the flag_layout_style
					// preference is true. With 3 items and the flag false, the parent may
					// intercept.
					if (this.getCount() > 4) {
						handleScroll(ev);
					} else {
					System.out.println("000aaa:"+flagLayoutStyle+"~~~"+this.getCount());
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}else{
					if (this.getCount() > 2) {
						handleScroll(ev);
					} else {
					System.out.println("000aaac:"+flagLayoutStyle+"~~~"+this.getCount());
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
			}else{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;

		}

		// Every event still reaches the ListView's own handling after the parent flag is set.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 处理上下拉滚动条
	 */
	private void handleScroll(MotionEvent ev) {
		int moveX = (int) ev.getX();
		int moveY = (int) ev.getY();
		
		// 计算偏移量
		int offsetX = moveX - downX;
		// Offsets are measured from the down point, not from the previous move.
		int offsetY = moveY - downY;
		
		// 判断当前下滑的距离是否比左右了，如果上下为主，应该viewpager不应该拦截子控件的事件
		if (Math.abs(offsetY) >= Math.abs(offsetX)) {
			//请求父控件不要拦截
			getParent().requestDisallowInterceptTouchEvent(true);
			// Each vertical move installs a new ListScrollListener carrying the current offsetY,
			// replacing the previous one.
			setOnScrollListener(new ListScrollListener(this, offsetY));
			/*
			 * 如果向下滑动并且向下滑动的监听标志调用了，请求父控件去拦截
			 */
			if (offsetY > 0 && interceptDownScroll) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			/*
			 * 如果向上滑动并且向上滑动的监听标志调用了，请求父控件去拦截
			 */
			if (offsetY < 0 && interceptUpScroll) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}

		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("测试", "MyLimitListView------onInterceptTouchEvent事件");
		return false;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}
}
