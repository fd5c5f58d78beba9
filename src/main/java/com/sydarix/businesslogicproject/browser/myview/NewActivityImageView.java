/*
 * ImageView whose height follows its width by a fixed aspect ratio. The ratio comes from the
 * constructor argument, or from the aspectRatio attribute, which defaults to 2.4. onMeasure
 * measures once normally, takes the width the parent allows, and measures again with an exact
 * height of that width divided by the ratio.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydarix.businesslogicproject.browser.AttrResources;
import com.sydarix.businesslogicproject.browser.R;

public class NewActivityImageView extends ImageView {
    private float aspectRatio;

    public NewActivityImageView(Context context,float aspectRatio)
    {
        super(context);

        this.aspectRatio = aspectRatio;
    }

    public NewActivityImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a
                = context.obtainStyledAttributes(attrs, AttrResources.StyleableIds.styleable, 0, 0);
        //configure this class with the custom attributes

        aspectRatio = a.getFloat(R.styleable.StyleableIds_aspectRatio, 2.4f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize(0, spec) gives the spec's size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // E.g. a width of 720 with ratio 2.4 gives an exact height of 300.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredWidth() / aspectRatio),
                        MeasureSpec.EXACTLY));


    }
}
