/*
 * FrameLayout that, once inflated, finds its search bar, a MyListenedScrollView and a content
 * LinearLayout by id. It hands itself to two global-layout listeners and a scroll listener, which
 * work through these package-visible fields and the pull offset. Its layout must contain views
 * with those ids, or onFinishInflate fails. hideSearchBar only makes the bar fully transparent, so
 * it keeps its place in the layout.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.sydarix.businesslogicproject.browser.R;

public class PullLayout extends FrameLayout {

    View searchBar;

    int pullOffset;

    MyListenedScrollView scrollView;

    LinearLayout containerLayout;

    private enum PullState {Open, Close}

    private PullState state = PullState.Open;


    public PullLayout(Context context) {
        super(context);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);
        searchBar = findViewById(R.id.search_bar);

        scrollView = (MyListenedScrollView) findViewById(R.id.scrollview);
        containerLayout = (LinearLayout) findViewById(R.id.contain);

        // The listeners are added after inflation so they run once layout has measured the views.
        searchBar.getViewTreeObserver().addOnGlobalLayoutListener(new SearchBarLayoutListener(this));
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollViewLayoutListener(this));

        scrollView.setOnScrollListener(new PullScrollListener(this));
    }

    public final void hideSearchBar() {
        if (searchBar != null) {
            ViewHelper.setAlpha(searchBar, 0.0F);
        }
    }
}
