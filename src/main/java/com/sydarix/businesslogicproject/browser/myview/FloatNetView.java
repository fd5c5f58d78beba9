package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.download.BrowserFragment;

/**
 * The floating button shown over the page in full screen. A tap switches the browser's bottom bar
 * back (BrowserFragment.toggleToolbar); a drag moves the button.
 */
public final class FloatNetView extends TextView {
	/** width and height of the button in pixels */
	public static int buttonWidth;
	public static int buttonHeight;
	private final BrowserFragment fragment;
	private WindowManager.LayoutParams params;
	private float downX;
	private float downY;
	private int startX;
	private int startY;
	private boolean moved;

	public FloatNetView(Context context, BrowserFragment fragment) {
		super(context);
		this.fragment = fragment;
		buttonWidth = buttonHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
		setText("菜单");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xCC3E9BE1);
	}

	/** starting x: the right edge of the screen */
	public final float getStartX() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels - buttonWidth;
	}

	/** starting y: the middle of the screen */
	public final float getStartY() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (dm.heightPixels - buttonHeight) / 2;
	}

	/** the layout params the button was added with; a drag moves it through them */
	public final void setWindowParams(WindowManager.LayoutParams params) {
		this.params = params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = params != null ? params.x : 0;
			startY = params != null ? params.y : 0;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
				moved = true;
			}
			if (moved && params != null) {
				params.x = startX + (int) dx;
				params.y = startY + (int) dy;
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		super.performClick();
		fragment.toggleToolbar();
		return true;
	}
}
