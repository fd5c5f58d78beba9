/*
 * Title bar variant with an operation button and an extra image view, built from a two-button
 * layout. Through the base constructor's hooks, readAttributes reads the base attributes and then
 * the operation text, icon and tag and the extra icon from the still-open typed array.
 * inflateLayout swaps in the other layout. initViews binds the base views, sets a fixed RGB(62,
 * 155, 225) background and applies the operation and extra values. onMeasure bases the height on a
 * drawable's pixel height.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;

public class TitleBarViewForTwoButton extends TitleBarView {
    protected TextView operationView;
    protected CharSequence operationText;
    protected Drawable operationIcon;
    protected TextView     extraView;
    protected Drawable     extraIcon;

    /**
     * When present, it is stored as the operation view's tag, where click listeners can read it.
     */
    private CharSequence operationTag;

    public TitleBarViewForTwoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleBarViewForTwoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarViewForTwoButton(Context context) {
        super(context);
    }

    @Override
    protected final void inflateLayout() {
        rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.title_bar_for_two_button, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        rootLayout.setBackgroundColor(Color.rgb(62, 155, 225));
        // Searching this view works because the base constructor added rootLayout before calling
        // initViews.
        operationView = (TextView)findViewById(R.id.txtOperation);
        if (operationText != null) {
            operationView.setText(operationText);
        }
        if (operationIcon != null) {
            operationView.setBackgroundDrawable(operationIcon);
        }

        if(operationTag != null)
        {
            operationView.setTag(operationTag);
        }
        extraView = (TextView)findViewById(R.id.txtExtra);
        if (extraIcon != null) {
            extraView.setBackgroundDrawable(extraIcon);
        }
    }

    /**
     * Works only after an attribute constructor has run initViews; otherwise operationView is
     * still null.
     */
    public final void setOperationListener(View.OnClickListener listener) {
        operationView.setOnClickListener(listener);
    }

    @Override
    protected final void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        // The typed array is still open here because the base constructor recycles it only after
        // readAttributes returns.
        operationText = styles.getText(R.styleable.StyleableIds_operationText);
        operationIcon = styles.getDrawable(R.styleable.StyleableIds_operationIcon);

        operationTag = styles.getText(R.styleable.StyleableIds_operationTag);

        extraIcon = styles.getDrawable(R.styleable.StyleableIds_extraIcon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawable is decoded on every measure pass to read its pixel height.
        setMeasuredDimension(widthMeasureSpec, BitmapFactory.decodeResource(getResources(), R.drawable.title_bar_pic).getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
