package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Hot-word cloud. The words added since the last clearKeywords() are shown by show(), one TextView
 * per row at a random horizontal place, larger and darker the hotter the word (levelMap); a tap
 * goes to the item click listener with the word's TextView.
 */
public class KeywordsFlow extends FrameLayout {
    private static final int[] LEVEL_COLORS = { 0xFF546E7A, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFFC62828 };
    private final List<String> keywords = new ArrayList<String>();
    private final Random random = new Random();
    private Map<String, Integer> levelMap = new HashMap<String, Integer>();
    private View.OnClickListener itemClickListener;
    private long duration;

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLevelMap(Map<String, Integer> levelMap) {
        this.levelMap = levelMap;
    }

    /** A word already waiting to be shown is not added twice. */
    public void addKeyword(String keyword) {
        if (keyword != null && !keywords.contains(keyword)) {
            keywords.add(keyword);
        }
    }

    public void clearKeywords() {
        keywords.clear();
        removeAllViews();
    }

    /** Replaces the shown words with the added ones; any animType but 0 grows and fades them in. */
    public void show(int animType) {
        removeAllViews();
        for (String keyword : keywords) {
            TextView word = new TextView(getContext());
            word.setText(keyword);
            Integer level = levelMap.get(keyword);
            int hot = Math.max(0, Math.min(level == null ? 0 : level, LEVEL_COLORS.length - 1));
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + 2 * hot);
            word.setTextColor(LEVEL_COLORS[hot]);
            word.setPadding(8, 4, 8, 4);
            // The tag is the place in the row: a fraction of the width the word leaves free.
            word.setTag(Float.valueOf(random.nextFloat()));
            word.setOnClickListener(itemClickListener);
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (animType != 0) {
                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(new AlphaAnimation(0f, 1f));
                animation.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
                animation.setDuration(duration);
                word.startAnimation(animation);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int rowHeight = (bottom - top) / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = (int) (((Float) child.getTag()) * Math.max(0, right - left - width));
            int y = i * rowHeight + Math.max(0, (rowHeight - height) / 2);
            child.layout(x, y, x + width, y + height);
        }
    }
}
