/*
 * A ViewPager whose swiping can be turned off and whose height can be derived from its width. With
 * swiping off it neither intercepts nor handles touches, so child views still receive them. With
 * the keepAspectRatio attribute set, the height is the width times 300 / 720.
 */
package com.sydarix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sydarix.common.R;

public class MyViewPager extends ViewPager {
	private ViewGroup parentGroup;
	private boolean swipeEnabled = true;
	private boolean keepAspect;// 是否保持Aspect ratio不变

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyViewPager, 0, 0);
		keepAspect = typedArray.getBoolean(R.styleable.MyViewPager_keepAspectRatio, false);
		typedArray.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentGroup != null)
			parentGroup.requestDisallowInterceptTouchEvent(true);
		if (swipeEnabled)
			return super.onInterceptTouchEvent(ev);
		else
			return swipeEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Takes effect from the next touch event.
	 */
	public final void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!keepAspect)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// Setting the measured dimension first lets getMeasuredWidth return the spec's width.
			// For example, a width of 1080 px gives 1080 / 720 * 300 = 450 px of height.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec((int) (((float) getMeasuredWidth()) / 720 * 300), MeasureSpec.EXACTLY));
		}
	}
}
