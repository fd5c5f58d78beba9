/*
 * Shows a home screen of cards whose kind and order come from stored card records. Each record's
 * module type picks one of eighteen prebuilt view groups, which is filled from the data fields and
 * added to the root layout, with a settings row last. Type 17 is a timed-sale card: its records
 * are grouped by end time into ViewPager pages, mirrored by a navigation strip that has two blank
 * entries at each end, while a background countdown thread posts the time left to a handler each
 * second. A stored preference flag selects one of two page styles, a sorted list with a red tag
 * prefix or a checkable list whose checks save a top flag to the database and re-sort the page.
 * buildCards and the bind methods read the group fields and the data fields that loadCardData
 * fills, so both must be set before a build.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.adapter.AppGridAdapter;
import com.sydarix.businesslogicproject.browser.adapter.AppListAdapter;
import com.sydarix.businesslogicproject.browser.adapter.HolidayListAdapter;
import com.sydarix.businesslogicproject.browser.adapter.ShortcutGridAdapter;
import com.sydarix.businesslogicproject.browser.bean.AppInfo;
import com.sydarix.businesslogicproject.browser.bean.BookmarkItem;
import com.sydarix.businesslogicproject.browser.bean.CardItem;
import com.sydarix.businesslogicproject.browser.bean.CardLimitItem;
import com.sydarix.businesslogicproject.browser.bean.KeyValueInfo;
import com.sydarix.businesslogicproject.browser.bean.NewActivityInfo;
import com.sydarix.businesslogicproject.browser.dao.BalanceManager;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.limit.CardLimitCheckItem;
import com.sydarix.businesslogicproject.browser.limit.LimitSaleItem;
import com.sydarix.businesslogicproject.browser.limit.NavigationHorizontalScrollView;
import com.sydarix.businesslogicproject.browser.limit.NavigationItem;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;
import com.sydarix.common.view.MyGridView;
import com.sydarix.common.view.MyViewPager;
import com.sydarix.common.view.ViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RecommendFragment extends Fragment {

    /**
     * Static, so one value governs the countdown threads of every instance of this fragment;
     * bindLimitCard and onStart clear it before starting a thread.
     */
    public static boolean isStopped = false;
    public static boolean isRefreshing = false;
    public static boolean isLoaded = false;

    /**
     * The visibility of these views marks which sale-page style is showing; refreshLimitCard reads
     * limitViewOne to decide whether to rebuild only the checkable pages or the whole card.
     */
    View limitViewOne;
    View limitViewTwo;

    Activity activity;

    /**
     * Tapping limitImageOne or limitImageTwo switches between the two sale-page styles; only one
     * of them is visible at a time.
     */
    ImageView limitImageOne;
    ImageView limitImageTwo;

    /**
     * Root view returned by onCreateView and kept for later view creations; each build empties it
     * and refills it in the order of cardData.
     */
    LinearLayout mainLayout;
    /**
     * One shared params object for every card added to mainLayout: full width, wrapped height, and
     * 25 px margins on the left, top and right, so cards stack 25 px apart.
     */
    LinearLayout.LayoutParams itemLayoutParams;
    LinearLayout entryListLayout;
    LinearLayout entryItemsLayout;
    /**
     * Set by bindGridCards for types 2, 3 and 4 and passed to AppGridAdapter; for any other type
     * it keeps the value from the last bind.
     */
    String category;

    private ImageView refreshIcon;
    LimitAdapter limitAdapter;
    ViewPager limitPager;
    /**
     * Sale records keyed by module type; only key 17 is read here.
     */
    HashMap<Integer, List<CardLimitItem>> limitData;
    /**
     * One entry per distinct "date endTime" string among the sale records, with key "date
     * startTime" and value "date endTime", both in the layout yyyyMMdd HHmm. Group i becomes page
     * i of limitPager and entry i + 2 of limitEntries.
     */
    ArrayList<KeyValueInfo> limitGroups;

    private Drawable checkIcon;
    private Drawable checkedIcon;
    /**
     * Page views in the same order as limitGroups; showCheckLayout swaps them out index by index.
     */
    ArrayList<View> limitPages;
    /**
     * Navigation entries: two blank ones, then one per group, then two blank ones.
     */
    List<NavigationItem> limitEntries;
    NavigationHorizontalScrollView navScrollView;

    ImageView remindIcon;
    TextView finishText;
    ListView limitListView;

    CheckBox limitArrowCheck;
    /**
     * The module 17 records, read again from limitData on each bind.
     */
    List<CardLimitItem> limitRecords;

    /**
     * Card items keyed by module type. bindBannerCards and bindGridCards remove entries from these
     * lists in place while they sort them out.
     */
    HashMap<Integer, List<CardItem>> categoryItems;
    private LimitCheckAdapter limitCheckAdapter;

    /**
     * The running thread compares itself with this field on each tick. The field is volatile so
     * that a replacement written on the main thread is seen by the old thread, which then stops.
     */
    private volatile CountdownThread countdownThread;
    /**
     * Receives the countdown messages; a new CountdownHandler is made on each bindLimitCard.
     */
    private Handler timerHandler;

    /**
     * Sale window bounds in the layout yyyyMMdd HHmm, copied from the selected navigation entry.
     * CountdownThread adds "00" seconds to parse them.
     */
    String startTime;
    String endTime;

    private int currentPage = 0;
    private ViewPager null_pager = null;
    private ArrayList<View> pageViews = null;

    Handler mainHandler = new Handler();

    /**
     * Stored card records. Each one's module type indexes the groups array in buildCards, and
     * their order is the display order.
     */
    List<BookmarkItem> cardData;

    /**
     * Entry lists keyed by category name; bindEntryCard builds one row per non-empty list.
     */
    HashMap<String, ArrayList<BrowserDao.NetEntry>> entryMap;
    /**
     * Supplies the image URL and name shown on the type 8 card.
     */
    NewActivityInfo headerInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // Every view creation adds the user-installed package names to the same set, and the set
        // ignores names it already holds; the app list pages receive this set.
        for (PackageInfo info : CommonUtils.getInstalledUserApps(activity)) {
            installedPackages.add(info.packageName);
        }

        // The layout is kept between view creations and detached from its old parent, if it still
        // has one, because a view can have only one parent. Data is loaded in the background only
        // the first time the layout is inflated.
        if (mainLayout != null) {
            if (mainLayout.getParent() != null) {
                ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
            }
        } else {
            // Inflated without a parent. The container the fragment is placed in attaches it.
            mainLayout = (LinearLayout) inflater.inflate(R.layout.new_net_hot_recommend_fragment, null);
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: left, top, right, bottom.
            itemLayoutParams.setMargins(25, 25, 25, 0);
            // Kept so that buildCards can inflate the settings row on each rebuild.
            this.inflater = inflater;
            CommonUtils.runInThread(new HomeDataLoadTask(this, true));

        }
        return mainLayout;
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Reloads the sale data through a LimitSaleDataLoadTask handed to CommonUtils.runInThread.
     */
    public final void refreshData() {
        CommonUtils.runInThread(new LimitSaleDataLoadTask(this));
    }

    /**
     * Rebuilds the card list; when keepContent is true the cards are only re-added without binding data.
     */
    static void buildCards(RecommendFragment fragment, boolean keepContent) {
        // Emptying the root first lets a rebuild add each group again without duplicates. The
        // groups keep what was bound into them before, which is why keepContent can skip the
        // binding.
        fragment.mainLayout.removeAllViews();
        // The array position is the module type: 0 bookGroup, 1 bookGroup2, 2 to 4 the grid
        // groups, 5 contentGroup, 6 pagerGroup, 7 entryListLayout, 8 videoGroup, and so on to 17
        // limitGroup. A type outside 0 to 17 throws inside the try below, and that card is
        // skipped.
        ViewGroup[] groups = {fragment.bookGroup, fragment.bookGroup2, fragment.gridGroup, fragment.gridGroup2,
                fragment.gridGroup3, fragment.contentGroup, fragment.pagerGroup, fragment.entryListLayout,
                fragment.videoGroup, fragment.iconGroup, fragment.iconGroup2, fragment.pagerGroup2,
                fragment.contentGroup2, fragment.contentGroup3, fragment.threeGroup, fragment.threeGroup2,
                fragment.holidayGroup, fragment.limitGroup};
        // Cards are handled one by one in stored order, so the root shows them in that order.
        for (int i = 0; i < fragment.cardData.size(); i++) {
            try {
                BookmarkItem card = fragment.cardData.get(i);
                int moduleType = card.getModuleType();
                // A null group means that kind of card has no view here; the record is skipped and
                // nothing is bound or added.
                if (groups[moduleType] != null) {
                    String title = card.getTitle();
                    switch (moduleType) {
                        case 0:
                            if (!keepContent) {
                                fragment.bindBannerCards(title, 0, fragment.bookGroup);
                            }
                            break;
                        case 1:
                            if (!keepContent) {
                                fragment.bindBannerCards(title, 1, fragment.bookGroup2);
                            }
                            break;
                        case 2:
                            if (!keepContent) {
                                fragment.bindGridCards(title, 2, fragment.gridGroup);
                            }
                            break;
                        case 3:
                            if (!keepContent) {
                                fragment.bindGridCards(title, 3, fragment.gridGroup2);
                            }
                            break;
                        case 4:
                            if (!keepContent) {
                                fragment.bindGridCards(title, 4, fragment.gridGroup3);
                            }
                            break;
                        case 5:
                            if (!keepContent) {
                                fragment.bindContentCard(fragment.contentGroup, 5, title);
                            }
                            break;
                        case 6:
                            if (!keepContent) {
                                ViewGroup pagerCard = fragment.pagerGroup;
                                ((TextView) pagerCard.findViewById(R.id.title_name)).setText(title);
                                fragment.pager = (MyViewPager) pagerCard.findViewById(R.id.viewPager);
                                fragment.pagerIndicator = (CirclePageIndicator) pagerCard.findViewById(R.id.indicator);
                                ArrayList<View> appPages = new ArrayList<View>();
                                // Five apps per page, with the page count rounded up: 12 apps give
                                // (12 + 4) / 5 = 3 pages holding 5, 5 and 2 apps. An empty list
                                // gives no pages.
                                int size = fragment.appItems.size();
                                for (int page = 0; page < (size + 5 - 1) / 5; page++) {
                                    ListView listView = new ListView(fragment.activity.getApplicationContext());
                                    listView.setDivider(fragment.getResources().getDrawable(R.color.isHoliday_BgColor));
                                    listView.setDividerHeight(2);
                                    // subList is a view backed by appItems, not a copy.
                                    List<AppInfo> pageItems = fragment.appItems.subList(page * 5,
                                            page * 5 + 5 > size ? size : page * 5 + 5);
                                    listView.setAdapter(new AppListAdapter(fragment.activity, pageItems,
                                            fragment.installedPackages));
                                    // The listener gets the same page slice as the adapter, so a
                                    // clicked position indexes that page's apps and not the whole
                                    // list.
                                    listView.setOnItemClickListener(new AppRankingItemClickListener(fragment, pageItems));
                                    appPages.add(listView);
                                }
                                // ViewPagerAdapter receives the finished page list; the indicator
                                // is tied to the pager only after the adapter is set.
                                ViewPagerAdapter adapter = new ViewPagerAdapter(appPages);
                                fragment.pager.setAdapter(adapter);
                                fragment.pagerIndicator.setViewPager(fragment.pager);
                                fragment.pagerIndicator.setOnPageChangeListener(new LoopPagerPageListener(fragment, adapter, appPages));
                            }
                            break;
                        case 7:
                            if (!keepContent) {
                                fragment.bindEntryCard(title);
                            }
                            break;
                        case 8:
                            if (!keepContent) {
                                ((TextView) fragment.videoGroup.findViewById(R.id.title_name)).setText(title);
                                ImageView imageView = (ImageView) fragment.videoGroup.findViewById(R.id.imageView_first_fav);
                                TextView nameText = (TextView) fragment.videoGroup.findViewById(R.id.textView_name);
                                fragment.videoGroup.findViewById(R.id.line).setVisibility(View.GONE);
                                ImageLoader.getInstance(fragment.activity, fragment.activity.getString(R.string.cache_dir)).displayImage(fragment.headerInfo.getImageUrl(), imageView, 1,
                                                R.drawable.default_net_logo);
                                nameText.setText(fragment.headerInfo.getName());
                                Drawable drawable = fragment.getResources().getDrawable(R.drawable.recommend_vedio);
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // the bounds are set to its natural size; without them the icon
                                // would have no size.
                                if (drawable != null) {
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                }
                                nameText.setCompoundDrawables(drawable, null, null, null);
                                imageView.setOnClickListener(new RedianCardClickListener(fragment));
                            }
                            break;
                        case 9:
                            if (!keepContent) {
                                fragment.bindImageCards(fragment.iconGroup, 9, title);
                            }
                            break;
                        case 10:
                            if (!keepContent) {
                                fragment.bindImageCards(fragment.iconGroup2, 10, title);
                            }
                            break;
                        case 11:
                            if (!keepContent) {
                                fragment.bindPagerCards(fragment.pagerGroup2, 11, title);
                            }
                            break;
                        case 12:
                            if (!keepContent) {
                                fragment.bindContentCard(fragment.contentGroup2, 12, title);
                            }
                            break;
                        case 13:
                            if (!keepContent) {
                                fragment.bindContentCard(fragment.contentGroup3, 13, title);
                            }
                            break;
                        case 14:
                            if (!keepContent) {
                                fragment.bindThreeItemCards(fragment.threeGroup, 14, title);
                            }
                            break;
                        case 15:
                            if (!keepContent) {
                                fragment.bindThreeItemCards(fragment.threeGroup2, 15, title);
                            }
                            break;
                        case 16:
                            if (!keepContent) {
                                fragment.bindPagerCards(fragment.holidayGroup, 16, title);
                            }
                            break;
                        case 17:
                            if (!keepContent) {
                                fragment.bindLimitCard(title);
                            }
                            break;
                        default:
                            break;
                    }
                    // A card is added only when its display state is nonzero. A card with state 0
                    // is still bound when keepContent is false, but it is not shown.
                    if (card.getDisplayState() != 0 && groups[moduleType] != null) {
                        // The sale card is added without a move-up listener.
                        if (moduleType != 17) {
                            ImageView moveUp = (ImageView) groups[moduleType].findViewById(R.id.move_up);
                            // The record at index 0 of cardData gets no move-up listener; every
                            // other shown card's listener carries its record so the move acts on
                            // that card.
                            if (i != 0) {
                                moveUp.setOnClickListener(new MoveUpClickListener(fragment, card));
                            }
                        }
                        // All cards share itemLayoutParams, so every card gets the same margins.
                        fragment.mainLayout.addView(groups[moduleType], fragment.itemLayoutParams);
                    }
                }
            } catch (Exception e) {
                // An exception while binding one card is printed and the loop goes on. That card
                // is not added, because addView comes after the binding.
                e.printStackTrace();
            }
        }
        // The settings row is inflated anew on each build and always goes last, below all cards.
        LinearLayout settingLayout = (LinearLayout) fragment.inflater.inflate(R.layout.cardandsetting, null);
        settingLayout.findViewById(R.id.card).setOnClickListener(new CardManageClickListener(fragment));
        settingLayout.findViewById(R.id.setting).setOnClickListener(new SettingClickListener(fragment));
        fragment.mainLayout.addView(settingLayout, fragment.itemLayoutParams);
    }

    /**
     * Saves a checkable row's top flag to the database, updates the item, re-sorts the page list
     * and redraws it. The position, list and adapter are the ones the row was bound with.
     */
    @SuppressLint("NewApi")
    private final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Index of the row when it was bound. Each re-sort is followed by notifyDataSetChanged,
         * and getView then gives each row a new listener with its new index.
         */
        private int position;
        private List<CardLimitCheckItem> items;
        private LimitCheckAdapter adapter;

        public CheckChangeListener(int pos, List<CardLimitCheckItem> checkItems, LimitCheckAdapter checkAdapter)
        {
            this.position = pos;
            this.items = checkItems;
            this.adapter = checkAdapter;

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches do the same steps with 1 or 0: write the flag to the row whose id
            // matches in cardModuleLimitTable, set it on the in-memory item, then re-sort and
            // redraw.
            if (isChecked)
            {
                ContentValues values = new ContentValues();
                values.put("top", 1);
                // The id is added to the where clause as text, and no selection arguments are
                // passed.
                DatabaseHelper.getInstance(activity).update(DatabaseHelper.cardModuleLimitTable, values, "id =" + items.get(position).getId(), null);

                items.get(position).setTop(isChecked);
                // sortLimitItems sorts the list object in place, and that object is the adapter's
                // own list, so the redraw shows the new order.
                sortLimitItems(items);
                adapter.notifyDataSetChanged();
            }
            else
            {
                ContentValues values = new ContentValues();
                values.put("top", 0);
                DatabaseHelper.getInstance(activity).update(DatabaseHelper.cardModuleLimitTable, values, "id =" + items.get(position).getId(), null);

                items.get(position).setTop(isChecked);
                sortLimitItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ticks once a second until the static isStopped is set or a newer thread replaces it in
     * countdownThread, posting to timerHandler. It sends
     * what 0 once the end time has passed and what 1 while the sale runs (hour, minute and second
     * left until end). It sends what 2 before the start (day, hour, minute and second until
     * start).
     */
    final class CountdownThread extends Thread
    {
        private String startText;
        private String endText;
        private Date startDate;
        private Date endDate;
        private Long nowMillis;
        private Message message;
        private Bundle bundle;
        /**
         * Each thread gets its own SimpleDateFormat, made new by bindLimitCard or onStart, so
         * parsing is never shared between threads.
         */
        private SimpleDateFormat formatter;

        public CountdownThread(SimpleDateFormat simpleDateFormat)
        {
            this.formatter = simpleDateFormat;
        }

        @Override
        public void run()
        {
            // isStopped is static, so setting it stops every countdown thread of this class at its
            // next tick; a rebuilt card's new thread ends this one the same way.
            while (!isStopped && countdownThread == this)
            {
                try {
                    // Sleeping first means the first message arrives about a second after start.
                    // An interruption is printed and the tick goes on.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try
                {
                    // The fragment's startTime and endTime are read again on each tick, so a
                    // rebind that changes them takes effect at the next tick. The added "00" fills
                    // the seconds of yyyyMMdd HHmmss.
                    startText = startTime + "00";
                    endText = endTime + "00";
                    System.out.println("startTime:" + startText);
                    System.out.println("endTime:" + endText);
                    System.out.println("currentTime:" + nowMillis);
                    startDate = formatter.parse(startText);
                    endDate = formatter.parse(endText);
                    nowMillis = System.currentTimeMillis();
                }
                catch (ParseException e)
                {
                    // A bound that does not parse skips this tick, and the loop sleeps and tries
                    // again. Empty bounds give the text "00", which never parses, so no message is
                    // ever sent.
                    e.printStackTrace();
                    System.out.println("异常" + e.toString());
                    continue;
                }

                // The three branches split time into after the end, inside the window, and before
                // the start. The start branch checks nowMillis < start again, so a window whose
                // start is after its end sends nothing.
                if (nowMillis >= endDate.getTime())
                {
                    message = new Message();
                    message.what = 0;
                    timerHandler.sendMessage(message);
                }
                else if (nowMillis >= startDate.getTime() && nowMillis < endDate.getTime())
                {
                    // Worked example: diff = 3,725,000 ms gives day 0, hour 1, min 62 - 60 = 2,
                    // sec 3725 - 3600 - 120 = 5, so the message carries 1:02:05.
                    long diff = endDate.getTime() - nowMillis;
                    long day = diff / (1000 * 60 * 60 * 24);
                    long hour = (diff / (1000 * 60 * 60)) - day * 24;
                    long min = ((diff / (60 * 1000)) - (day * 24 * 60)) - (hour * 60);
                    long sec = (diff / 1000) - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);

                    // A fresh Message is made for each send, because a sent message belongs to the
                    // queue until it has been handled.
                    message = new Message();
                    message.what = 1;
                    bundle = new Bundle();
                    bundle.putInt(keyHour, (int) hour);
                    bundle.putInt(keyMinute, (int) min);
                    bundle.putInt(keySecond, (int) sec);
                    message.setData(bundle);
                    timerHandler.sendMessage(message);
                }
                else if (nowMillis < startDate.getTime())
                {
                    // Worked example: diff = 90,061,000 ms gives day 1, hour 25 - 24 = 1, min 1501
                    // - 1440 - 60 = 1, sec 90061 - 86400 - 3600 - 60 = 1.
                    long diff = startDate.getTime() - nowMillis;
                    long day = diff / (1000 * 60 * 60 * 24);
                    long hour = (diff / (1000 * 60 * 60)) - day * 24;
                    long min = ((diff / (60 * 1000)) - day * 24 * 60) - hour * 60;
                    long sec = (diff / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;


                    message = new Message();
                    message.what = 2;
                    bundle = new Bundle();
                    bundle.putInt(keyDay, (int) day);
                    bundle.putInt(keyHour, (int) hour);
                    bundle.putInt(keyMinute, (int) min);
                    bundle.putInt(keySecond, (int) sec);
                    message.setData(bundle);
                    timerHandler.sendMessage(message);
                }
            }
        }
    }

    private void bindLimitCard(String title)
    {
        // The pager height is read from the dimension resource once and reused by later rebinds
        // and by showCheckLayout.
        if (pagerHeight == 0)
        {
            pagerHeight = (int) activity.getResources().getDimension(R.dimen.limit_pager_test_one);
        }
        limitArrowCheck = (CheckBox)limitGroup.findViewById(R.id.checkBoxLimitArrow);
        limitArrowCheck.setOnCheckedChangeListener(new LimitCheckedChangeListener(this));
        limitLayout = (LinearLayout) limitGroup.findViewById(R.id.limit_llt);
        startTimeText = (TextView) limitGroup.findViewById(R.id.limit_tv_start);
        endTimeText = (TextView) limitGroup.findViewById(R.id.limit_tv_end);
        dayText = (TextView) limitGroup.findViewById(R.id.limit_tv_day);
        dayRiskText = (TextView) limitGroup.findViewById(R.id.limit_tv_day_risk);
        hourText = (TextView) limitGroup.findViewById(R.id.limit_tv_hour);
        minuteText = (TextView) limitGroup.findViewById(R.id.limit_tv_minute);
        secondText = (TextView) limitGroup.findViewById(R.id.limit_tv_seconds);

        ((TextView) limitGroup.findViewById(R.id.title_name)).setText(title);

        // limitData must already be loaded with key 17 here.
        limitRecords = limitData.get(17);

        limitGroups = new ArrayList<KeyValueInfo>();

        // A record opens a new group only when no existing group has its "date endTime" value. A
        // record with the same end but a different start joins the group whose key the first such
        // record set.
        for (int i = 0; i < limitRecords.size(); i++) {
            KeyValueInfo limitGroupInfo = new KeyValueInfo();

            // For the first record the list is empty, so it always starts a group.
            if (limitGroups.size() != 0) {
                boolean isExist = false;
                for (int j = 0; j < limitGroups.size(); j++) {
                    if (limitGroups.get(j).getValue().equals(limitRecords.get(i).date + " " + limitRecords.get(i).endTime)) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    limitGroupInfo.setKey(limitRecords.get(i).date + " " + limitRecords.get(i).startTime);
                    limitGroupInfo.setValue(limitRecords.get(i).date + " " + limitRecords.get(i).endTime);
                    limitGroups.add(limitGroupInfo);

                }
            } else {

                limitGroupInfo.setKey(limitRecords.get(i).date + " " + limitRecords.get(i).startTime);
                limitGroupInfo.setValue(limitRecords.get(i).date + " " + limitRecords.get(i).endTime);
                limitGroups.add(limitGroupInfo);

            }
        }

        // The sorted order of the groups sets both the page order and the order of the navigation
        // entries.
        Collections.sort(limitGroups, new NumericStringComparator(this));

        checkIcon = activity.getResources().getDrawable(R.drawable.checkbox_icon);

        checkedIcon = activity.getResources().getDrawable(R.drawable.checkboxselected);

        navScrollView = (NavigationHorizontalScrollView) limitGroup.findViewById(R.id.horizontal_scrollview);

        limitEntries = new ArrayList<NavigationItem>();

        limitEntries = buildLimitEntries();

        // Entry indexes are shifted by the two blank entries buildLimitEntries puts in front, so
        // group i is entry i + 2. The stored value is always a page index + 2. The default -1, or
        // a page past the current groups, selects entry 2, the first real group.
        int refreshIndex = PreferenceHelper.getInt(activity, "property_name", "refresh_limit", -1);
        // Worked example: 3 groups give 7 entries. A stored 4 (page 2) passes 4 < 5 and picks the
        // third group's times. A stored 5 fails and falls back to entry 2.
        if (refreshIndex > 0 && refreshIndex < limitEntries.size() - 2)
        {
            startTime = limitEntries.get(refreshIndex).getTitle();
            endTime = limitEntries.get(refreshIndex).getSubtitle();
        }
        else
        {
            // Entry 2 is the first group when there is one. With no groups the list is four blank
            // entries, and both times become empty text.
            startTime = limitEntries.get(2).getTitle();
            endTime = limitEntries.get(2).getSubtitle();
            System.out.println("date-debug:" + startTime + "~~~" + endTime);
        }

        // The field is assigned before start(), so the new thread's first loop check finds itself
        // in countdownThread. A thread from an earlier bind sees a different value at its next
        // tick and ends.
        isStopped = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
        // The handler is made before the thread that posts to it.
        timerHandler = new CountdownHandler(this);
        countdownThread = new CountdownThread(formatter);
        countdownThread.start();

        limitPages = new ArrayList<View>();

        limitImageOne = (ImageView) limitGroup.findViewById(R.id.limit_layout_imgone);
        limitViewOne = limitGroup.findViewById(R.id.limit_layout_viewone);
        limitImageTwo = (ImageView) limitGroup.findViewById(R.id.limit_layout_imgtwo);
        limitViewTwo = limitGroup.findViewById(R.id.limit_layout_viewtwo);
        LayoutInflater inflater =activity.getLayoutInflater();

        // Each group gets a fresh page. limitListView ends up pointing at the list of the last
        // page.
        for (int i = 0; i < limitGroups.size(); i++) {
            View page = inflater.inflate(R.layout.layout_3, null);

            // The list height is pinned to pagerHeight, the same height given to the pager below.
            limitListView = (ListView) page.findViewById(R.id.listView_viewpage_first);
            limitListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));

            // The style flag gives the same answer for every page. The default false builds the
            // plain sale list; true builds the checkable list.
            if (!PreferenceHelper.getBoolean(activity, "property_name", "flag_layout_style", false))
            {
                limitViewOne.setVisibility(View.VISIBLE);
                limitImageOne.setVisibility(View.VISIBLE);
                limitImageTwo.setVisibility(View.INVISIBLE);
                limitViewTwo.setVisibility(View.INVISIBLE);

                final List<LimitSaleItem> saleList = new ArrayList<LimitSaleItem>();
                for (int j = 0; j < limitRecords.size(); j++) {
                    // A record belongs to page i when its "date endTime" equals the group's value.
                    if ((limitRecords.get(j).date + " " + limitRecords.get(j).endTime).equals(limitGroups.get(i).getValue())) {

                        // The highlight length is the tag length plus 2 for the two bracket
                        // characters. For a three-character tag it is 5, which covers the
                        // bracketed prefix that LimitAdapter colours red.
                        saleList.add(new LimitSaleItem("【" + limitRecords.get(j).tag + "】" + limitRecords.get(j).description, limitRecords.get(j).price, limitRecords.get(j).tag.length() + 2, limitRecords.get(j).url, limitRecords.get(j).id, limitRecords.get(j).priority, limitRecords.get(j).top, limitRecords.get(j).imageUrl));

                    }
                }

                // LimitAdapter sorts saleList in place in its constructor.
                limitAdapter = new LimitAdapter(activity, saleList);
                limitListView.setAdapter(limitAdapter);

                limitListView.setDividerHeight(0);

                // The click listener holds the same saleList the adapter sorted, so row positions
                // match the shown order.
                limitListView.setOnItemClickListener(new GroupClickListener(saleList));
            } else {
                limitViewOne.setVisibility(View.INVISIBLE);
                limitImageOne.setVisibility(View.INVISIBLE);
                limitImageTwo.setVisibility(View.VISIBLE);
                limitViewTwo.setVisibility(View.VISIBLE);

                // The value has the layout yyyyMMdd HHmm: characters 0 to 3 are the year, 4 to 5
                // the month, 6 to 7 the day, 8 the space, 9 to 10 the hour and 11 to 12 the
                // minute.
                String year = limitGroups.get(i).getValue().substring(0, 4);
                String month = limitGroups.get(i).getValue().substring(4, 6);
                String day = limitGroups.get(i).getValue().substring(6, 8);
                String hour = limitGroups.get(i).getValue().substring(9, 11);
                String minute = limitGroups.get(i).getValue().substring(11, 13);
                // The Calendar is in the default time zone. Its month is zero-based, hence the
                // minus one.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.parseInt(year));
                calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                boolean ended;

                Long currentLong = System.currentTimeMillis();
                // ended becomes true once the group's end minute has been reached.
                if (currentLong >= calendar.getTimeInMillis())
                {
                    ended = true;
                }
                else
                {
                    ended = false;
                }

                final List<CardLimitCheckItem> checkList = new ArrayList<CardLimitCheckItem>();
                // Set when any record on the page has a nonzero top flag.
                boolean isSubscribe = false;
                for (int j = 0; j < limitRecords.size(); j++) {
                    if (((limitRecords.get(j).date + " " + limitRecords.get(j).endTime).equals(limitGroups.get(i).getValue()))) {
                        // top 0 binds the row unchecked; any other value binds it checked.
                        if (limitRecords.get(j).top == 0) {
                            checkList.add(new CardLimitCheckItem(limitRecords.get(j).description, limitRecords.get(j).price, "", false, ended, "", limitRecords.get(j).imageUrl, limitRecords.get(j).id, limitRecords.get(j).url, limitRecords.get(j).stock, limitRecords.get(j).priority));
                        } else {
                            isSubscribe = true;
                            checkList.add(new CardLimitCheckItem(limitRecords.get(j).description, limitRecords.get(j).price, "", true, ended, "", limitRecords.get(j).imageUrl, limitRecords.get(j).id, limitRecords.get(j).url, limitRecords.get(j).stock, limitRecords.get(j).priority));
                        }
                    }
                }

                // Pages where no record is marked top keep the record order and are not sorted.
                if (isSubscribe) {
                    sortLimitItems(checkList);
                }

                // The constructor takes the end bound first and then the start, so the group value
                // goes first and the key second.
                limitCheckAdapter = new LimitCheckAdapter(activity, checkList, limitGroups.get(i).getValue(), limitGroups.get(i).getKey());
                limitListView.setAdapter(limitCheckAdapter);

                limitListView.setDividerHeight(0);

                // The listener holds checkList, which the sort reorders in place, so clicked
                // positions match the shown rows.
                limitListView.setOnItemClickListener(new CheckItemClickListener(checkList));
            }

            // Pages are added in group order, so page i belongs to limitGroups entry i.
            limitPages.add(page);
        }

        refreshIcon = (ImageView) limitGroup.findViewById(R.id.img_limit_refresh);
        refreshIcon.setOnClickListener(new LimitRefreshClickListener(this));

        limitImageOne.setOnClickListener(new CheckLayoutClickListener(this));
        limitImageTwo.setOnClickListener(new LimitSaleShowListener(this));

        limitPager = (ViewPager) limitGroup.findViewById(R.id.pager_test);
        limitPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
        // A new adapter over the rebuilt page list replaces any earlier one.
        limitPager.setAdapter(new CardPagerAdapter(limitPages));

        // The stored value is an entry index. Subtracting the two leading blanks gives the page,
        // so a stored 4 opens page 2.
        int refreshIndex2 = PreferenceHelper.getInt(activity, "property_name", "refresh_limit", -1);
        if (refreshIndex2 > 0 && refreshIndex2 < limitEntries.size() - 2)
        {
            limitPager.setCurrentItem(refreshIndex2 - 2);
        }

        limitPager.setOnPageChangeListener(new LimitSalePageListener(this));

        navScrollView.setData(limitEntries, limitPager, checkIcon, checkedIcon);

        remindIcon = (ImageView) limitGroup.findViewById(R.id.img_remind);
        finishText = (TextView) limitGroup.findViewById(R.id.tv_finish);

        remindIcon.setOnClickListener(new LimitSaleEnterClickListener(this));
        finishText.setOnClickListener(new LimitSaleCloseClickListener(this));
    }

    /**
     * Wraps the groups in two blank entries on each side, so group i sits at index i + 2. Worked
     * example: 3 groups give 7 entries, with groups at indexes 2 to 4.
     */
    private List<NavigationItem> buildLimitEntries()
    {
        List<NavigationItem> navigationItems = new ArrayList<NavigationItem>();

        navigationItems.add(new NavigationItem("", ""));
        navigationItems.add(new NavigationItem("", ""));
        for (int i = 0; i < limitGroups.size(); i++)
        {
            navigationItems.add(new NavigationItem(limitGroups.get(i).getKey(), limitGroups.get(i).getValue()));
        }
        navigationItems.add(new NavigationItem("", ""));
        navigationItems.add(new NavigationItem("", ""));

        return navigationItems;
    }

    /**
     * Serves prebuilt page views. Each view is also its own key object, which isViewFromObject
     * checks by identity. It uses the View-typed container overloads.
     */
    final class CardPagerAdapter extends android.support.v4.view.PagerAdapter
    {
        private ArrayList<View> pages;

        public CardPagerAdapter(ArrayList<View> pages)
        {
            this.pages = pages;
        }

        /**
         * The view is only detached from the pager and stays in the list, so it can be added again
         * when the user pages back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * The same prebuilt view is added and returned, so no page is ever inflated here.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Row adapter for the checkable style. Each row shows a buy-state icon from the group bounds,
     * an image, and a check box bound to the item's top flag.
     */
    public final class LimitCheckAdapter extends BaseAdapter {

        private Context context;
        private List<CardLimitCheckItem> items;
        /**
         * Group end and start bounds in the layout yyyyMMdd HHmm; getView strips the space before
         * parsing them as numbers.
         */
        private String endTime;
        private String startTime;

        @Override
        public int getCount() {
                return items.size();
        }

        /**
         * Returns the position, not the item; the click listeners look rows up in their own lists.
         */
        @Override
        public Object getItem(int position) {
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
                LimitCheckViewHolder holder = null;
                // Rows are inflated only when no view is recycled. The holder is kept in the
                // view's tag so that child lookups happen once per row view.
                if (view == null) {
                        holder = new LimitCheckViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.limit_adapter_item2, null);
                        view.setTag(holder);
                        holder.descriptionText = (TextView) view.findViewById(R.id.item2_description);
                        holder.priceText = (TextView) view.findViewById(R.id.item2_price);
                        holder.iconView = (ImageView) view.findViewById(R.id.item2_goods_icon);
                        holder.checkBox = (CheckBox) view.findViewById(R.id.item2_check_xin);
                        //是否可以购买图标
                        holder.buyIcon = (ImageView) view.findViewById(R.id.item2_buy_ornot);
                } else {
                        holder = (LimitCheckViewHolder) view.getTag();
                }

                // The description is shown with full-width forms turned into their half-width
                // ones.
                holder.descriptionText.setText(toHalfWidth(items.get(index).getDescription()));
                holder.priceText.setText("¥" + items.get(index).getPrice());

                //获取当前时间戳
                Long currentTime = Long.parseLong(NavigationHorizontalScrollView.getCurrentTime());
                //判断商品是否可以购买

                //已经抢完
                if (currentTime >= Long.parseLong(endTime.replace(" ", "")))
                {
                    // With the space removed, a bound becomes the number yyyyMMddHHmm, and numeric
                    // order in that layout matches time order. At or past the end number the row
                    // shows the sold-out icon.
                    holder.buyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.buyover));
                }
                //正在抢购
                else if (Long.parseLong(startTime.replace(" ", "")) <= currentTime && currentTime < Long.parseLong(endTime.replace(" ", "")))
                {
                    // Inside the window, from the start up to but not including the end, the row
                    // shows the buy icon.
                    holder.buyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.startbuy));
                }
                //即将抢购
                else
                {
                    // Every other time is before the start, so the row shows the waiting icon.
                    holder.buyIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.waittobuy));
                }


                // The listener is attached after the setChecked calls below, so restoring a
                // recycled row's state does not run CheckChangeListener.
                holder.checkBox.setOnCheckedChangeListener(null);

                // The image field can hold several URLs split by a pipe, which the regex escapes;
                // only the first is loaded. With no pipe the whole string is used.
                ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(items.get(index).getImageUrls().split("\\|")[0], holder.iconView, 1, R.drawable.goods_icon);

                // Ended rows hide the check box with INVISIBLE, so the row keeps its layout width.
                if (items.get(index).isEnded())
                {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if (items.get(index).isTop())
                    {
                        holder.checkBox.setChecked(true);
                    }
                    else
                    {
                        holder.checkBox.setChecked(false);
                    }
                }
                // A new listener with the current index and list is attached on each bind.
                holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(index, items, this));

                return view;
        }

        /**
         * The bounds are group strings, so every row on a page shares the same buy state.
         */
        public LimitCheckAdapter(Context context, List<CardLimitCheckItem> checkItems, String end, String start) {
                super();
                this.context = context;
                this.items = checkItems;
                this.endTime = end;
                this.startTime = start;
        }

        /**
         * Holds a row's child views so a recycled row can skip the findViewById calls.
         */
        public final class LimitCheckViewHolder {
                private TextView descriptionText;
                private TextView priceText;
                private ImageView iconView;
                private CheckBox checkBox;
                private ImageView buyIcon;
        }
    }

    public final List<CardLimitCheckItem> sortLimitItems(List<CardLimitCheckItem> checkList)
    {
        // Collections.sort is stable, so the second sort by priority keeps the order of the first
        // sort among equal priorities. The result is priority order, with ties ordered by the top
        // comparator. The list is sorted in place and returned.
        Comparator<CardLimitCheckItem> checkComparator = new LimitTopComparator(this);
        Collections.sort(checkList, checkComparator);
        checkComparator = new LimitPriorityComparator(this);
        Collections.sort(checkList, checkComparator);
        return checkList;
    }

    public final List<LimitSaleItem> sortLimitGroups(List<LimitSaleItem> groupList)
    {
        // Same two-pass stable sort as sortLimitItems, on plain-style items: the first comparator
        // orders the ties left by the second.
        Comparator<LimitSaleItem> groupComparator = new CardTopComparator(this);
        Collections.sort(groupList, groupComparator);
        groupComparator = new CardPriorityComparator(this);
        Collections.sort(groupList, groupComparator);
        return groupList;
    }

    /**
     * Row adapter for the plain style: a description whose bracketed tag prefix is red, and a
     * price.
     */
    public final class LimitAdapter extends BaseAdapter {

        private Context context;
        private List<LimitSaleItem> items;

        @Override
        public int getCount() {
                return items.size();
        }

        @Override
        public Object getItem(int position) {
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
                LimitViewHolder holder = null;
                if (view == null) {
                        holder = new LimitViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.limit_adapter_item, null);
                        view.setTag(holder);
                        holder.descriptionText = (TextView) view.findViewById(R.id.limit_adapter_item_tv_description);
                        holder.priceText = (TextView) view.findViewById(R.id.limit_adapter_item_tv_price);
                } else {
                        holder = (LimitViewHolder) view.getTag();
                }

                // The text is set, then read back, turned half-width and set again as a spanned
                // string.
                holder.descriptionText.setText(items.get(index).getDescription());

                // toHalfWidth replaces characters one for one, so the length stays the same and
                // the span indexes still point at the tag prefix.
                SpannableStringBuilder builder = new SpannableStringBuilder(toHalfWidth(holder.descriptionText.getText().toString()));
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // Colours characters 0 up to the highlight length; for a three-character tag that
                // is the five characters of the bracketed tag.
                builder.setSpan(redSpan, 0, items.get(index).getHighlightLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descriptionText.setText(builder);

                holder.priceText.setText("¥" + items.get(index).getPrice());

                return view;
        }

        /**
         * The caller's list is sorted in place here, so listeners holding that list see the same
         * order as the rows.
         */
        public LimitAdapter(Context context, List<LimitSaleItem> items) {
                super();
                this.context = context;
                this.items = sortLimitGroups(items);// 优先级比较
        }

        public final class LimitViewHolder {
                private TextView descriptionText;
                private TextView priceText;
        }
    }

    public final void refreshLimitCard(boolean reload)
    {
        // true hands a LimitReloadTask to runInThread; false re-reads the cards and rebinds the
        // sale card right away, in its current style and at its current place.
        if (reload) {
            CommonUtils.runInThread(new LimitReloadTask(this));
        } else {
            // Each card record of type 17 triggers its own remove, rebind and re-add.
            cardData = BrowserDao.getCards(activity);
            for (int i = 0; i < cardData.size(); i++) {
                BookmarkItem card = cardData.get(i);
                if (card.getModuleType() == 17) {
                    // Hidden or empty cards have no child in mainLayout, so the card's own index
                    // is used, not i.
                    int at = mainLayout.indexOfChild(limitGroup);
                    mainLayout.removeView(limitGroup);

                    String title = card.getTitle();
                    // An invisible limitViewOne means the checkable style is showing, so only its
                    // pages are rebuilt; otherwise the whole sale card is bound again with the
                    // record's title.
                    if (limitViewOne.getVisibility() == View.INVISIBLE) {
                        showCheckLayout();
                    } else {
                        bindLimitCard(title);
                    }

                    // When limitGroup was not a child, indexOfChild gave -1, and addView with
                    // index -1 appends at the end.
                    mainLayout.addView(limitGroup, at, itemLayoutParams);
                }
            }
        }
    }

    public final void reloadLimitCard(int currentIndex)
    {
        // Rebinds each type 17 card at its current index, after saving the page to open.
        cardData = BrowserDao.getCards(activity);
        for (int i = 0; i < cardData.size(); i++) {
            BookmarkItem card = cardData.get(i);

            int moduleType = card.getModuleType();
            switch (moduleType) {
                case 17:
                    // As in refreshLimitCard, the card's own index is used, not i.
                    int at = mainLayout.indexOfChild(limitGroup);
                    mainLayout.removeView(limitGroup);

                    String title = card.getTitle();
                    // Storing the page plus 2 makes bindLimitCard select that group's entry and
                    // times. A currentIndex of 1 is stored as 3, which is group 1.
                    PreferenceHelper.putInt(activity, "property_name", "refresh_limit", currentIndex + 2);
                    bindLimitCard(title);

                    // The card goes back at the index it had, so its place among the other cards
                    // does not change.
                    mainLayout.addView(limitGroup, at, itemLayoutParams);
                    break;
            }
        }
    }

    final void showCheckLayout()
    {
        // Saving the flag makes every later bind build the checkable style as well.
        PreferenceHelper.putBoolean(activity, "property_name", "flag_layout_style", true);
        limitViewOne.setVisibility(View.INVISIBLE);
        limitImageOne.setVisibility(View.INVISIBLE);
        limitImageTwo.setVisibility(View.VISIBLE);
        limitViewTwo.setVisibility(View.VISIBLE);
        // Reloads all data fields, not only the sale records. The groups are not rebuilt, so the
        // pages keep the existing limitGroups and their count.
        loadCardData();
        limitRecords = limitData.get(17);
        // Each page is rebuilt from the fresh records with the same end-time match and top
        // handling as in bindLimitCard.
        for (int i = 0; i < limitGroups.size(); i++) {
            View page = activity.getLayoutInflater().inflate(R.layout.layout_3, null);

            String year = limitGroups.get(i).getValue().substring(0, 4);
            String month = limitGroups.get(i).getValue().substring(4, 6);
            String day = limitGroups.get(i).getValue().substring(6, 8);
            String hour = limitGroups.get(i).getValue().substring(9, 11);
            String minute = limitGroups.get(i).getValue().substring(11, 13);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(year));
            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            boolean ended;
            if (System.currentTimeMillis() >= calendar.getTimeInMillis())
            {
                System.out.println("0000");
                ended = true;
            }
            else
            {
                ended = false;
            }

            final List<CardLimitCheckItem> checkList = new ArrayList<CardLimitCheckItem>();
            boolean isSubscribe = false;
            for (int j = 0; j < limitRecords.size(); j++) {
                if ((limitRecords.get(j).date + " " + limitRecords.get(j).endTime).equals(limitGroups.get(i).getValue())) {
                    boolean isTop;
                    if (limitRecords.get(j).top == 0) {
                        isTop = false;
                    } else {
                        isTop = true;
                        isSubscribe = true;
                    }
                    checkList.add(new CardLimitCheckItem(limitRecords.get(j).description, limitRecords.get(j).price, "", isTop, ended, "", limitRecords.get(j).imageUrl, limitRecords.get(j).id, limitRecords.get(j).url, limitRecords.get(j).stock, limitRecords.get(j).priority));
                }
            }

            if (isSubscribe) {
                sortLimitItems(checkList);
            }

            limitListView = (ListView) page.findViewById(R.id.listView_viewpage_first);
            limitListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
            limitCheckAdapter = new LimitCheckAdapter(activity, checkList, limitGroups.get(i).getValue(), limitGroups.get(i).getKey());
            limitListView.setAdapter(limitCheckAdapter);
            limitListView.setDividerHeight(0);
            limitListView.setOnItemClickListener(new CheckItemClickListener(checkList));

            // The old page at index i is replaced in place, so limitPages keeps its size and
            // order.
            limitPages.remove(i);
            limitPages.add(i, page);
        }
        limitPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
        // A new adapter is needed because the page views were replaced.
        limitPager.setAdapter(new CardPagerAdapter(limitPages));
        // Opens the page held in pagerStartIndex, not the page that was showing before.
        limitPager.setCurrentItem(pagerStartIndex);
    }

    /**
     * Opens the clicked checkable item's URL in the host activity, then starts a thread with the
     * item's position. The host must be a BrowserView, or the cast throws ClassCastException.
     */
    @SuppressLint("NewApi")
    final class CheckItemClickListener implements AdapterView.OnItemClickListener
    {
        final RecommendFragment owner = RecommendFragment.this;
        List<CardLimitCheckItem> checkItems;

        public CheckItemClickListener(List<CardLimitCheckItem> checkList)
        {
            checkItems = checkList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ((BrowserView)getActivity()).setUrl(checkItems.get(position).getUrl());

            // A new Thread is started for each click; the runnable gets this listener and the
            // position.
            new Thread(new CheckItemHeatRunnable(this, position)).start();
        }
    }

    /**
     * Plain-style counterpart of CheckItemClickListener: it opens the clicked item's URL and
     * starts a thread for that position.
     */
    @SuppressLint("NewApi")
    final class GroupClickListener implements AdapterView.OnItemClickListener {
        final RecommendFragment owner = RecommendFragment.this;
        List<LimitSaleItem> groupItems;

        public GroupClickListener(List<LimitSaleItem> groupList) {
            groupItems = groupList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ((BrowserView)getActivity()).setUrl(groupItems.get(position).getUrl());

            // As with the checkable list, each click starts its own thread.
            new Thread(new GroupItemHeatRunnable(this, position)).start();
        }
    }

    /**
     * Set the first time the layout is inflated; buildCards uses it for the settings row.
     */
    LayoutInflater inflater;

    /**
     * Sale-card text views found in bindLimitCard; the countdown handler is handed this fragment
     * and can fill them.
     */
    TextView startTimeText;
    TextView endTimeText;
    TextView dayText;
    TextView dayRiskText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;

    /**
     * Bundle keys shared by CountdownThread, which writes them, and the handler that reads them.
     */
    String keyDay = "key_day";
    String keyHour = "key_hour";
    String keyMinute = "key_minute";
    String keySecond = "key_second";

    /**
     * Apps for the type 6 card, cut into pages of five.
     */
    List<AppInfo> appItems = null;
    /**
     * One view group per module type, in the order of the groups array in buildCards. A null group
     * hides its card type.
     */
    LinearLayout bookGroup;
    LinearLayout bookGroup2;
    LinearLayout gridGroup;
    LinearLayout gridGroup2;
    LinearLayout gridGroup3;
    LinearLayout contentGroup;
    LinearLayout contentGroup2;
    LinearLayout contentGroup3;
    RelativeLayout pagerGroup;
    RelativeLayout pagerGroup2;
    LinearLayout videoGroup;
    LinearLayout iconGroup;
    LinearLayout iconGroup2;
    LinearLayout threeGroup;
    LinearLayout threeGroup2;
    LinearLayout holidayGroup;
    LinearLayout limitGroup;
    /**
     * Found in bindLimitCard from limitGroup.
     */
    LinearLayout limitLayout;

    /**
     * Set by whichever pager card was bound last, type 6 or bindPagerCards.
     */
    MyViewPager pager;
    CirclePageIndicator pagerIndicator;
    /**
     * The page showCheckLayout opens after rebuilding the pages.
     */
    int pagerStartIndex = 0;
    /**
     * 0 means the height has not been read yet; bindLimitCard reads it on first use.
     */
    int pagerHeight = 0;

    /**
     * Initial capacity 30; it grows as needed.
     */
    HashSet<String> installedPackages = new HashSet<String>(30);

    /**
     * 获取所有卡片数据
     */
    final void loadCardData() {
        // Each data field is replaced with fresh DAO results on the calling thread. cardData must
        // be set before buildCards and limitData before any sale binding.
        cardData = BrowserDao.getCards(activity);
        categoryItems = BrowserDao.getItemsByType(activity);
        limitData = BrowserDao.getProductsByType(activity);
        appItems = BrowserDao.getApps(activity);
        entryMap = BrowserDao.getNetEntriesByCategory(activity);
        // Balance info under the key "K0" supplies the type 8 card's image and name.
        headerInfo = BalanceManager.getInstance(activity).getBalanceInfo("K0");
    }

    /**
     * Splits the type's items: type 0 items become banner tiles, the first type 2 item supplies
     * the "more" URL, and both are removed from the stored list. Whatever remains fills the
     * five-column shortcut grid.
     */
    private void bindBannerCards(String title, int type, ViewGroup card) {
        if (categoryItems == null) {
            return;
        }

        List<CardItem> items = categoryItems.get(type);
        if (items.size() == 0) {
            return;
        }

        List<CardItem> grids = new ArrayList<CardItem>();
        String moreURL = null;
        // A missing or empty item list for the type returns before any view is touched.
        for (int i = 0; i < items.size(); i++) {
            CardItem item = items.get(i);
            if (item.type == 0) {
                // Stepping i back after each removal keeps the next element from being skipped,
                // because removing index 2 moves element 3 down to index 2.
                items.remove(i);
                i--;
                grids.add(item);
            } else if (item.type == 2 && TextUtils.isEmpty(moreURL)) {
                moreURL = item.url;
                items.remove(i);
                i--;
            }
        }
        card.findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView) card.findViewById(R.id.title_name)).setText(title);
        int width = CommonUtils.getScreenWidth(activity);
        int height = CommonUtils.getScreenHeight(activity);
        // The shorter screen side is used, so landscape sizes match portrait.
        if (width >= height) {
            width = height;
        }
        LinearLayout bannerLayout = (LinearLayout) card.findViewById(R.id.banner_layout);

        bannerLayout.removeAllViews();
        for (int i = 0; i < grids.size(); i++) {
            View item = LayoutInflater.from(activity).inflate(R.layout.book_card_item, null);
            final CardItem cardItem = grids.get(i);
            TextView subtitle = (TextView) item.findViewById(R.id.subtitle);
            ImageView image = (ImageView) item.findViewById(R.id.image);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right gap is width / 72; a 720 px side gives 10 px.
            itemParams.setMargins(0, 0, width / 72, 0);
            item.setLayoutParams(itemParams);
            subtitle.setText(cardItem.title);

            bannerLayout.addView(item);

            // Each tile is a quarter of the width and 1.5 times as tall: a 720 px side gives 180 x
            // 270 px. The subtitle gets the same width.
            int size = (int) (width / 4.0f);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image
                    .getLayoutParams();
            imageParams.width = size;
            imageParams.height = size * 3 / 2;
            image.setLayoutParams(imageParams);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subtitle
                    .getLayoutParams();
            textParams.width = size;
            subtitle.setLayoutParams(textParams);
            ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(cardItem.imageUrl, image,
                    1, R.drawable.chinamobile);

            item.setOnClickListener(new NovelCardClickListener(this, type, cardItem));
        }

        // Shortcut grid with five columns, fed with the items left over after the split.
        MyGridView mygrid = (MyGridView) card.findViewById(R.id.grid);
        mygrid.setNumColumns(5);
        mygrid.setAdapter(new ShortcutGridAdapter(activity, items, 10));
        ImageView btn_more = (ImageView) card.findViewById(R.id.more);
        LinearLayout btn_ll = (LinearLayout) card.findViewById(R.id.more_ll);
        // The "more" row is shown only when a type 2 item gave a non-empty URL.
        if (!TextUtils.isEmpty(moreURL)) {
            btn_ll.setVisibility(View.VISIBLE);
            btn_more.setOnClickListener(new UrlClickListener(this, moreURL));
        } else {
            btn_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills exactly five image slots with the type's first five items. With fewer than five,
     * items.get throws, and the catch in buildCards leaves the card out.
     */
    private void bindImageCards(ViewGroup card, int type, String title) {
        ((TextView) card.findViewById(R.id.title_name)).setText(title);

        List<CardItem> items = categoryItems.get(type);
        int[] viewIds = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five };
        for (int i = 0; i < 5; i++) {
            ImageView imageView = (ImageView) card.findViewById(viewIds[i]);
            ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(items.get(i).imageUrl,
                    imageView, 1, R.drawable.chinamobile);
            final CardItem cardItem = items.get(i);
            imageView.setOnClickListener(new ImageCardClickListener(this, type, cardItem));
        }
    }

    /**
     * Shows only the first item's content. An empty list throws, and the card is left out by
     * buildCards.
     */
    private void bindContentCard(ViewGroup card, int type, String title) {
        ((TextView) card.findViewById(R.id.title_name)).setText(title);

        List<CardItem> items = categoryItems.get(type);
        // The listener receives this item and the type.
        final CardItem cardItem = items.get(0);
        TextView content = (TextView) card.findViewById(R.id.content);
        content.setText(cardItem.content);

        content.setOnClickListener(new TextCardClickListener(this, type, cardItem));
    }

    /**
     * Fills up to three text slots. Slots with no matching item are hidden: with two items the
     * third is set INVISIBLE.
     */
    final void bindThreeItemCards(ViewGroup card, int type, String title)
    {
        ((TextView) card.findViewById(R.id.title_name)).setText(title);

        List<CardItem> items = categoryItems.get(type);
        int[] viewIds = { R.id.one, R.id.two, R.id.three };
        for (int i = 0; i < viewIds.length; i++) {
            TextView textview = (TextView) card.findViewById(viewIds[i]);

            // items.size() - 1 < i is true once i is past the last item.
            if (items.size() - 1 < i) {
                textview.setVisibility(View.INVISIBLE);
                continue;
            }
            final CardItem cardItem = items.get(i);
            textview.setText(cardItem.content);

            textview.setOnClickListener(new DailyTestClickListener(this, type, cardItem));
        }
    }

    /**
     * Builds up to three pager pages from the type's items. Type 11 gets image pages, type 16 gets
     * holiday list pages, and any other type gets text pages with a warm background.
     */
    final void bindPagerCards(ViewGroup card, int type, String title) {
        ((TextView) card.findViewById(R.id.title_name)).setText(title);
        pager = (MyViewPager) card.findViewById(R.id.viewPager);

        pagerIndicator = (CirclePageIndicator) card.findViewById(R.id.indicator);
        // 将要分页显示的View装入数组中
        ArrayList<View> pageViews = new ArrayList<View>();

        List<CardItem> items = categoryItems.get(type);
        // The loop stops at three pages or at the end of the list, whichever comes first.
        for (int i = 0; i < 3 && i < items.size(); i++)
        {
            CardItem cardItem = items.get(i);
            // Image pages fill the pager, with 20 px padding on each side.
            if (type == 11)
            {
                ImageView iv = new ImageView(activity.getApplicationContext());
                iv.setPadding(20, 20, 20, 20);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoader.getInstance(activity, activity.getString(R.string.cache_dir)).displayImage(cardItem.imageUrl, iv, 0, R.drawable.chinamobile);
                iv.setOnClickListener(new PictureNewsClickListener(this, cardItem));
                pageViews.add(iv);
            }
            else if (type == 16)
            {
                // Page i is built only when at least 5 * (i + 1) items exist: 12 items give 12 / 5
                // = 2 pages, and 4 items give none.
                if (items.size()/5 - 1 < i)
                {
                    break;
                }
                ListView lv = new ListView(activity.getApplicationContext());
                Drawable dr = getResources().getDrawable(R.color.isHoliday_BgColor);
                lv.setDivider(dr);
                lv.setDividerHeight(2);
                // Each page's adapter gets the full list and the page index.
                HolidayListAdapter adapter = new HolidayListAdapter(activity, items, i);
                lv.setAdapter(adapter);
                pageViews.add(lv);
            }
            else
            {
                TextView textview = new TextView(activity.getApplicationContext());
                textview.setPadding(20, 20, 20, 20);
                textview.setLines(5);
                // Text pages also colour the pager's own background.
                pager.setBackgroundColor(Color.rgb(251,248,239));
                textview.setTextColor(Color.rgb(159, 108, 53));
                textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textview.setText(cardItem.content);
                textview.setOnClickListener(new CardClickListener(this, cardItem));
                pageViews.add(textview);
            }
        }
        ViewGroup.LayoutParams pagerParams = pager.getLayoutParams();
        // The pager height is half the screen width: 720 px wide gives 360 px.
        pagerParams.height = CommonUtils.getScreenWidth(activity) * 360 / 720;

        pager.setLayoutParams(pagerParams);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pagerIndicator.setViewPager(pager);
    }

    /**
     * One row per category with at least one entry, each row showing up to three entry titles and
     * followed by a divider line. The rows follow HashMap iteration order, not insertion order.
     */
    private void bindEntryCard(String title) {
        ((TextView) entryListLayout.findViewById(R.id.title_name)).setText(title);
        entryItemsLayout.removeAllViews();
        // The entry list is emptied first, so a rebind does not stack rows.
        for (String name : entryMap.keySet()) {
            ArrayList<BrowserDao.NetEntry> entries = entryMap.get(name);
            if (entries.size() != 0) {
                View entryView = LayoutInflater.from(activity).inflate(R.layout.list_item_entry, null);
                View lineView = LayoutInflater.from(activity).inflate(R.layout.line, null);
                ((TextView) entryView.findViewById(R.id.title)).setText(name);
                int[] viewIds = { R.id.title1, R.id.title2, R.id.title3 };
                // Lists with fewer than three entries leave the extra title views as the layout
                // has them.
                for (int i = 0; i < viewIds.length && i < entries.size(); i++) {
                    TextView textview = (TextView) entryView.findViewById(viewIds[i]);
                    BrowserDao.NetEntry entry = entries.get(i);
                    if (entry == null) {
                        return;
                    }
                    textview.setText(entry.title);
                    // Entries with highlight 1 are shown in orange; others keep the layout's
                    // colour.
                    if (entry.highlight == 1) {
                        textview.setTextColor(Color.rgb(236, 104, 25));
                    }
                    textview.setOnClickListener(new NetEntryClickListener(this, entry));
                }
                entryItemsLayout.addView(entryView);
                entryItemsLayout.addView(lineView);
            }
        }
    }

    /**
     * Splits items as bindBannerCards does. The type 0 items fill a four-column grid, which gets
     * 12 for type 2 and 8 otherwise. For types 3 and 4 the leftover items fill a second grid.
     */
    private void bindGridCards(String title, int type, ViewGroup card) {
        if (categoryItems == null) {
            return;
        }

        List<CardItem> items = categoryItems.get(type);
        if (items.size() == 0) {
            return;
        }

        List<CardItem> grids = new ArrayList<CardItem>();
        String moreURL = null;
        // Removing an item and stepping i back keeps the next element from being skipped.
        for (int i = 0; i < items.size(); i++) {
            CardItem item = items.get(i);
            if (item.type == 0) {
                items.remove(i);
                i--;
                grids.add(item);
            } else if (item.type == 2 && TextUtils.isEmpty(moreURL)) {
                moreURL = item.url;
                items.remove(i);
                i--;
            }

        }
        // The category name is passed to AppGridAdapter together with the tiles.
        if (type == 2) {
            category = "GongJu";
        } else if (type == 3) {
            category = "XiaoYouXi";
        } else if (type == 4) {
            category = "YingYongTuiJian";
        }

        ((TextView) card.findViewById(R.id.title_name)).setText(title);

        MyGridView gridView = (MyGridView) card.findViewById(R.id.banner);
        gridView.setNumColumns(4);

        // Type 2 passes 12 to the adapter; types 3 and 4 pass 8.
        if (type == 2) {
            gridView.setAdapter(new AppGridAdapter(activity, grids, 12, category));
        } else {
            gridView.setAdapter(new AppGridAdapter(activity, grids, 8, category));
        }

        ImageView btn_more = (ImageView) card.findViewById(R.id.more);
        LinearLayout btn_ll = (LinearLayout) card.findViewById(R.id.more_ll);
        if (!TextUtils.isEmpty(moreURL)) {
            btn_ll.setVisibility(View.VISIBLE);
            btn_more.setOnClickListener(new UrlClickListener(this, moreURL));
        } else {
            btn_ll.setVisibility(View.GONE);
        }

        MyGridView mygrid_second = (MyGridView) card.findViewById(R.id.hotword);
        View card_line = card.findViewById(R.id.card_line);
        // 隐藏第二个九宫格
        if (type == 2) {
            // For type 2 the second grid and its divider line are hidden.
            mygrid_second.setVisibility(View.GONE);
            card_line.setVisibility(View.GONE);
        } else {
            // For types 3 and 4 the column count equals the type and the adapter gets type * 2: 3
            // columns and 6 for type 3, 4 columns and 8 for type 4.
            mygrid_second.setNumColumns(type);
            mygrid_second.setAdapter(new ShortcutGridAdapter(activity, items, type * 2));
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // The activity's stop sets isStopped, which ends the countdown; on return it ticks again.
        if (isStopped && countdownThread != null) {
            // A restart happens only if a countdown thread was made before, that is, if the sale
            // card was bound. The new thread uses the startTime and endTime from the last bind.
            isStopped = false;
            countdownThread = new CountdownThread(new SimpleDateFormat("yyyyMMdd HHmmss"));
            countdownThread.start();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 全角转化为半角
     */
    public static String toHalfWidth(String input) {
        // Works on a copy of the characters and returns a new string of the same length.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // U+FF01 to U+FF5E move down by 65248 (0xFEE0) to U+0021 to U+007E. Full-width A,
                // U+FF21, becomes 0x41, 'A'. U+FF00 and U+FF5F are outside the range and stay as
                // they are.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
