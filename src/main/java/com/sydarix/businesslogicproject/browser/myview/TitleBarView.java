/*
 * Title bar built from a layout resource and custom attributes for the title text, the back-button
 * text and the back-button image. The attribute constructors run in a fixed order: readAttributes
 * fills the fields and calls inflateLayout, the typed array is recycled, the inflated root is
 * added, and initViews binds the views. Subclasses override these three hooks to add views; any
 * extra attribute reads must happen inside readAttributes, because the typed array is recycled
 * right after. The one-argument constructor only stores the context and builds no views.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.AttrResources;
import com.sydarix.businesslogicproject.browser.R;

public class TitleBarView extends RelativeLayout {
    protected RelativeLayout         rootLayout;
    protected TextView               titleView;
    protected TextView               goBackView;
    protected CharSequence          titleText;
    protected CharSequence          goBackText;
    protected Drawable                 goBackIcon;
    protected TypedArray          styles;
    protected Context                  context;

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        styles.recycle();
        addView(rootLayout);
        initViews();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        styles.recycle();
        addView(rootLayout);
        initViews();
    }

    public TitleBarView(Context context) {
        super(context);
        this.context = context;
    }

    protected void initViews() {
        titleView = (TextView)rootLayout.findViewById(R.id.txtTitle);
        goBackView = (TextView)rootLayout.findViewById(R.id.txtGoBack);
        // The back text is applied only when an icon is set; without an icon the layout's own text
        // stays.
        if (goBackIcon != null) {
            goBackView.setText(goBackText);
            goBackView.setBackgroundDrawable(goBackIcon);
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }
        // Installs the default back action, which setGoBackListener can replace.
        goBackView.setOnClickListener(new GoBackClickListener(this));
    }

    public final void setGoBackListener(View.OnClickListener listener) {
        goBackView.setOnClickListener(listener);
    }

    protected void inflateLayout() {
        // Inflating without a parent drops the root's layout_ attributes from XML; addView then
        // gives the root default parameters.
        rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.title_bar, null);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes missing from the XML come back as null from getText and getDrawable.
        styles = context.obtainStyledAttributes(attrs, AttrResources.StyleableIds.styleable, 0, 0);
        titleText = styles.getText(R.styleable.StyleableIds_titleText);
        goBackText = styles.getText(R.styleable.StyleableIds_goBackText);
        goBackIcon = styles.getDrawable(R.styleable.StyleableIds_goBackIcon);
        inflateLayout();
    }
}
