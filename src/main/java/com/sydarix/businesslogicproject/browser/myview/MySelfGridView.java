package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * The bookmark grid of the downloads panel. It sits inside a scrolling page, so it measures
 * itself tall enough to show every row; in edit mode startWobble() sets the cells wobbling and
 * stopWobble() stops them.
 */
public class MySelfGridView extends DynamicGridView {

    public MySelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** Starts the wobble that shows the cells can be moved. */
    public void startWobble() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RotateAnimation wobble = new RotateAnimation(-2f, 2f, child.getWidth() / 2f, child.getHeight() / 2f);
            wobble.setDuration(120);
            wobble.setRepeatMode(Animation.REVERSE);
            wobble.setRepeatCount(Animation.INFINITE);
            child.startAnimation(wobble);
        }
    }

    /** Stops the wobble. */
    public void stopWobble() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }
}
