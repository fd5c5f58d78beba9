package com.sydarix.businesslogicproject.browser;

/**
 * Styleable ids of the custom views that read their attributes by index (TitleBarView,
 * TitleBarViewForTwoButton, NewActivityImageView), declared in res/values/attrs_bmk.xml.
 */
public final class AttrResources {

    public static final class StyleableIds {
        public static final int[] styleable = R.styleable.StyleableIds;
    }
}
