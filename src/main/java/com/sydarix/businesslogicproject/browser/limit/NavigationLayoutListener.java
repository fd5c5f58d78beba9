/*
 * Builds the navigation strip of a NavigationHorizontalScrollView once its first layout has given
 * it a width. It clears the strip, saves the width to preferences and loads the stored reminder
 * times. It then inflates one fifth-width item per navigation entry, each with a click listener, a
 * formatted title and a clock icon where a live reminder exists. With no stored refresh limit, the
 * third item also gets a status line from comparing the current time with its title and subtitle
 * times. Finally it posts a scroll to the item named by the launching intent's alarm_id or by the
 * stored refresh limit.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.PreferenceHelper;

final class NavigationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NavigationHorizontalScrollView scrollView;


    NavigationLayoutListener(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes the rebuild run once, since adding child views triggers
        // further layout passes that would call this again.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Clears items from any earlier build so entries aren't added twice.
        scrollView.navigationLayout.removeAllViews();

        // The width is only known after layout, and each item gets one fifth of it, so five items
        // fill the visible strip.
        scrollView.containerWidth = scrollView.getWidth();

        PreferenceHelper.putInt(scrollView.getContext(), "property_name", "navigation_width",
                scrollView.containerWidth);

        // Reminder times are stored as one string joined with '@', with one part per entry index.
        String str_array = PreferenceHelper.getString(scrollView.getContext(), "property_name", "str_arrayfor_remind", "");
        System.out.println("str_array_old:" + str_array + "--mNavigations.size():"
                + scrollView.navigationItems.size());

        // One slot per entry: with no stored string every slot stays null and no clock icon
        // shows; stored parts fill the slots in order, and parts beyond the entry count are
        // dropped.
        scrollView.remindTimes = new String[scrollView.navigationItems.size()];
        if (!str_array.equals("")) {
            String[] stored = str_array.split("@");
            System.arraycopy(stored, 0, scrollView.remindTimes, 0,
                    Math.min(stored.length, scrollView.remindTimes.length));
        }
        System.out.println(scrollView.navigationItems.size() + "###" + scrollView.remindTimes.length);

        // The default of -1 means no refresh target. This value decides whether the third item
        // gets a status line and, when positive, where to scroll after building.
        int refreshLimit = PreferenceHelper.getInt(scrollView.getContext(), "property_name", "refresh_limit", -1);

        for (int i = 0; i < scrollView.navigationItems.size(); i++) {
            // The scroll view's itemView, clickLayout, titleView and iconView fields are
            // overwritten on each pass, so after the loop they refer to the last item's views.
            scrollView.itemView = LayoutInflater.from(scrollView.getContext()).inflate(
                    R.layout.navigation_item, null);
            scrollView.itemView.setLayoutParams(new FrameLayout.LayoutParams(
                    scrollView.containerWidth / 5, FrameLayout.LayoutParams.MATCH_PARENT));

            scrollView.clickLayout = (RelativeLayout) scrollView.itemView.findViewById(R.id.rlt_click);
            // Each listener captures its own index i, so a tap scrolls to that entry.
            scrollView.clickLayout.setOnClickListener(scrollView.new ScrollToItemListener(i));

            scrollView.titleView = (TextView) scrollView.itemView.findViewById(R.id.tv_navigation);
            scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems.get(i).getTitle()));

            scrollView.iconView = (ImageView) scrollView.itemView.findViewById(R.id.img_navigation);
            if (refreshLimit < 0) {
                // With no refresh target, tab 2 is highlighted in white, which matches the two-tab
                // offset the scroll runnables use between pages and tabs.
                if (i == 2) {
                    scrollView.highlightIndex = 2;
                    scrollView.titleView.setTextColor(Color.WHITE);
                    // Title and subtitle are parsed as plain numbers after removing spaces, so
                    // they must be digit-only times comparable to getCurrentTime; any other text
                    // makes parseLong throw NumberFormatException.
                    Long current = Long.parseLong(NavigationHorizontalScrollView.getCurrentTime());
                    System.out.println("mNavigations.get(i).getTitle()"
                            + scrollView.navigationItems.get(i).getTitle());
                    Long leftTime = Long.parseLong(scrollView.navigationItems.get(i)
                            .getTitle().replace(" ", ""));
                    Long rightTime = Long.parseLong(scrollView.navigationItems.get(i)
                            .getSubtitle().replace(" ", ""));
                    // For example, with current 1200 and title 1100, a subtitle of 1130 gives the
                    // ended label and a subtitle of 1300 gives the in-progress label. A current
                    // time equal to the title time matches none of the branches and leaves the
                    // plain title.
                    if (current > leftTime && current > rightTime) {
                        scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems
                                .get(i).getTitle())
                                + "\n" + "已经结束");
                    } else if (current > leftTime && current <= rightTime) {
                        scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems
                                .get(i).getTitle())
                                + "\n" + "正在抢购");
                    } else if (current < leftTime) {
                        // Compares with the previous entry's title time. If that time is still
                        // ahead, this entry is marked not started; otherwise it is marked starting
                        // soon.
                        if (i > 2) {
                            Long leftTime2 = Long.parseLong(scrollView.navigationItems
                                    .get(i - 1).getTitle().replace(" ", ""));
                            if (leftTime2 > current) {
                                scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems
                                        .get(i).getTitle())
                                        + "\n" + "未开始");
                            } else {
                                scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems
                                        .get(i).getTitle())
                                        + "\n" + "即将开始");
                            }
                        } else {
                            scrollView.titleView.setText(scrollView.formatDisplayTime(scrollView.navigationItems
                                    .get(i).getTitle())
                                    + "\n" + "即将开始");
                        }
                    }
                }

            }


            // TestActivity02 writes the literal "null" for a consumed reminder, so that string is
            // treated like an absent one and hides the icon.
            if (scrollView.remindTimes[i] == null || scrollView.remindTimes[i].equals("")
                    || scrollView.remindTimes[i].equals("null")) {
                scrollView.iconView.setVisibility(View.GONE);
            } else {
                // A true result from removeExpiredRemind hides the icon. Otherwise the clock
                // drawable is shown and the icon is tagged "clock".
                if (scrollView.removeExpiredRemind(scrollView.remindTimes, i)) {
                    scrollView.iconView.setVisibility(View.GONE);
                } else {
                    scrollView.iconView.setVisibility(View.VISIBLE);
                    scrollView.iconView.setImageDrawable(scrollView.getContext().getResources().getDrawable(R.drawable.clockring));
                    scrollView.iconView.setTag("clock");
                }
            }

            scrollView.navigationLayout.addView(scrollView.itemView);
        }

        // scrollStep is a static field, so the alarm_id read from the launching activity's intent
        // is shared by every instance. A value of 0, which is also the default when the extra is
        // missing, skips the scroll.
        NavigationHorizontalScrollView.scrollStep = ((Activity) scrollView.getContext()).getIntent()
                .getIntExtra("alarm_id", 0);
        if (NavigationHorizontalScrollView.scrollStep > 0) {
            // Posted to the handler so the scroll runs after this callback returns, once the newly
            // added items can be laid out.
            scrollView.handler.post(new ScrollToAlarmRunnable(this));
        }

        // A refresh target of 0 neither scrolls nor gets reset, and a negative one means there is
        // none.
        if (refreshLimit > 0 ) {
            scrollView.handler.post(new ScrollToRefreshRunnable(this, refreshLimit));
        }
    }
}
