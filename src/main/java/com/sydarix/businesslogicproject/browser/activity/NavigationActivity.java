/*
 * Hosts the browser's screens by swapping fragments in two containers: a body (frameLayout) and a
 * header (title_container). The body can be the home pager, the web page fragment, search
 * suggestions or window thumbnails, and the header can be the title bar or the search bar.
 * Incoming intents, launcher shortcuts and callbacks from the fragments and web views all end up
 * in swapFragments, showFragment or openSearch, which build the transactions and decide what goes
 * on the back stack. The fragment fields are created in onCreate, and every later navigation call
 * reads them, so onCreate must run first. Full-screen video is shown in a separate container, and
 * APK downloads are tracked by ID until a completion broadcast opens them.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebIconDatabase;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.download.BrowserFragment;
import com.sydarix.businesslogicproject.browser.download.MemoryPurgeFragment;
import com.sydarix.businesslogicproject.browser.download.HomePagerFragment;
import com.sydarix.businesslogicproject.browser.download.RecommendFragment;
import com.sydarix.businesslogicproject.browser.download.SearchBarFragment;
import com.sydarix.businesslogicproject.browser.download.SearchFragment;
import com.sydarix.businesslogicproject.browser.download.WindowThumbnailFragment;
import com.sydarix.businesslogicproject.browser.myview.MyRelativeLayout;
import com.sydarix.businesslogicproject.browser.myview.MyWebView;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.CommonUtils;
import com.sydarix.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Activity 主体
 */
public class NavigationActivity extends FragmentActivity implements WebViewEventListener, BrowserView {


    /**
     * Preference key that records that the launcher shortcut was already requested; once it is
     * stored as true, onCreate never sends the shortcut broadcast again.
     */
    private static String shortcutFlagKey = "shortCutIcon";
    public long lastDownloadId;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Holds the web page's full-screen custom view while a video plays; onShowCustomView fills and
     * shows it, and onHideCustomView empties and hides it.
     */
    private MyRelativeLayout videoContainer;
    private SearchFragment suggestionFragment;
    private WindowThumbnailFragment thumbnailFragment;
    private SearchBarFragment searchBarFragment;
    private PopupWindow popupWindow;
    /**
     * Created in onCreate, registered in onStart and unregistered in onStop, so download-complete
     * broadcasts are handled only while the activity is started.
     */
    private DownloadReceiver downloadReceiver;
    private ProgressBar progressBar;
    private com.umeng.message.PushAgent pushAgent;
    /**
     * Non-null only while a custom view is shown, so onBackPressed can leave full screen before
     * doing any page navigation.
     */
    private MyWebView.BrowserChromeClient customViewCallback;
    /**
     * Created lazily on the first requestAudioFocus call that finds music playing, then reused for
     * every later request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
    /**
     * Bound to this activity and used to post the delayed hide of the video title bar.
     */
    Handler handler = new NavigationHandler(this);
    /**
     * IDs returned by enqueue in downloadApk; the receiver opens a finished download only if its
     * ID is in this set, so downloads started by other apps are ignored.
     */
    private HashSet<Long> downloadIds = new HashSet<Long>();
    /**
     * The first swapFragments transaction is kept off the back stack, so pressing back from the
     * first screen cannot pop back to an empty container.
     */
    private boolean isFirstFragment = true;
    LinearLayout videoTitleBar;
    MemoryPurgeFragment titleBarFragment;
    HomePagerFragment homeFragment;
    int enterCount = 0;
    boolean isTransient = false;
    /**
     * Stays null until setUrl opens the first page, which is why many methods check for null and
     * isAdded before using it.
     */
    public BrowserFragment webFragment;

    public int pendingId = -1;

    @Override
    public final ArrayList<View> getWebViews() {
        // Returns null until a page has been opened, because webFragment is created lazily in
        // setUrl.
        return webFragment == null ? null : webFragment.webViews;
    }

    @Override
    public final int getCurrentIndex() {
        // Has no null check, so callers must only use it after setUrl has created webFragment.
        return webFragment.currentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver only gets broadcasts once onStart registers it.
        downloadReceiver = new DownloadReceiver();
        setContentView(R.layout.navigation_activity);
        // The push agent is enabled and app start is reported on every creation of the activity,
        // not just the first one.
        pushAgent = com.umeng.message.PushAgent.getInstance(this);
        pushAgent.enable();
        pushAgent.onAppStart();

        // 如果第一次安装，就增加快捷方式
        if (!PreferenceHelper.getBoolean(NavigationActivity.this,
                "property_name", shortcutFlagKey, false)) {
            // Builds a launcher broadcast that adds a home-screen shortcut; this block runs only
            // while the preference flag is unset.
            Intent mostVisitedSC = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            mostVisitedSC.putExtra(Intent.EXTRA_SHORTCUT_NAME, "最常访问");
            // 不允许重复创建
            mostVisitedSC.putExtra("duplicate", false);
            // 创建快捷方式的图标
            Parcelable icon_mostVisited = Intent.ShortcutIconResource
                    .fromContext(NavigationActivity.this,
                            R.drawable.most_visited);
            mostVisitedSC.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    icon_mostVisited);
            // 设置关联程序
            Intent launcherIntent_mostVisited = new Intent();
            // The shortcut starts its target by action string, not by explicit class, so the
            // target activity must declare an intent filter for this action.
            launcherIntent_mostVisited
                    .setAction("com.sydarix.businesslogicproject.browser.activity.MostVisitedShortCutActivity");
            mostVisitedSC.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    launcherIntent_mostVisited);
            // 发送广播
            sendBroadcast(mostVisitedSC);
            Toast.makeText(getApplicationContext(), Build.MODEL, Toast.LENGTH_SHORT);
            // The flag is stored right after sending, so later launches skip this block even if
            // the launcher ignored the request.
            PreferenceHelper.putBoolean(NavigationActivity.this,
                    "property_name", shortcutFlagKey, true);
        }

        findViewById(android.R.id.content).setBackgroundColor(
                getResources().getColor(R.color.main_background_color));

        // 从快捷方式启动时记录统计事件
        Intent shortCutIntent = getIntent();
        String action = shortCutIntent.getAction();
        // Comparing the constant first keeps this null-safe when the launch intent has no action;
        // only launches from the shortcut action are counted.
        if ("com.sydarix.androidbutler.browser".equals(action)) {
            com.umeng.analytics.MobclickAgent.onEvent(NavigationActivity.this, "NavigationActivity_shortcut");
        }
        // 程序自动横竖屏设置
        applyOrientation();
        // Hardware acceleration is requested only on Ice Cream Sandwich or newer.
        if (CommonUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // If web views already exist, each one is bound to this activity instance.
        if (webFragment != null) {
            for (View v : webFragment.webViews) {
                ((MyWebView) v).setContext(this);
            }
        }

        // 网速图标
        PreferenceHelper.getString(NavigationActivity.this, "version_name", "net_indicator", "");
        CommonUtils.getVersionName(this);

        // Opens the WebView favicon database under an "icons" folder in the app cache directory,
        // so site icons can be stored and reloaded.
        WebIconDatabase.getInstance().open(
                getCacheDir().getAbsolutePath() + "/icons/");
        // Increments a stored counter of how many times this activity has been created, starting
        // from 0 when the key is absent.
        Context context = getApplicationContext();

        // 记录进入次数
        PreferenceHelper.putInt(context, "property_name",
                "navigation_enter_count", PreferenceHelper.getInt(context,
                        "property_name",
                        "navigation_enter_count", 0) + 1);
        // 允许我们在Activity中使用Fragment
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // The body and header fragments are built up front; reloadHome, swapFragments, openSearch
        // and onBackPressed dereference them without null checks.
        homeFragment = new HomePagerFragment();
        titleBarFragment = new MemoryPurgeFragment();
        searchBarFragment = new SearchBarFragment();
        suggestionFragment = new SearchFragment();
        videoContainer = (MyRelativeLayout) findViewById(R.id.video_container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The rest of the setup runs on a new thread, and onCreate returns without waiting for it.
        new Thread(new NavigationInitRunnable(this)).start();

    }

    /**
     * Picks the orientation from two preferences. With orientationCount 0 and orientation "
     * landscape ", trimming gives sensor landscape, and "sensor" gives free rotation. Any other
     * value, including the empty default, gives sensor portrait. Any orientationCount other than 0
     * (the default is 1) forces sensor portrait.
     */
    private void applyOrientation() {
        int orientationCount = PreferenceHelper.getInt(NavigationActivity.this,
                "orientationCount",
                "orientationCount", 1);
        if (orientationCount == 0) {
            String orientation = PreferenceHelper.getString(NavigationActivity.this,
                    "orientation",
                    "orientation", "");
            if (orientation.trim().equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation.trim().equals("sensor")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Requests focus only when music is already active, on the music stream with GAIN, so other
     * playback is asked to stop when the user leaves a page or the activity stops.
     */
    private void requestAudioFocus() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive()) {
            if (audioFocusListener == null) {
                audioFocusListener = new NoOpAudioFocusListener(this);
            }
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start because onStop unregisters it; only download-complete
        // broadcasts match the filter.
        registerReceiver(downloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Tries the "browser_url" extra first, then the intent data URI, and opens the first non-empty
     * one. Failing both, it reloads home if the action equals the DOWNLOAD_ENTER_NAVIGATION
     * string. It returns false when nothing matched or anything threw. For example, an intent with
     * both the extra and a data URI opens the extra's URL.
     */
    boolean handleIntent(Intent intent) {
        boolean ok = true;
        try {
            String url = intent.getStringExtra("browser_url");
            if (!TextUtils.isEmpty(url)) {
                setUrl(url);
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    setUrl(uri.toString());
                } else {
                    String enterAction = this.getResources().getString(
                            R.string.DOWNLOAD_ENTER_NAVIGATION);
                    String action = intent.getAction();
                    if (enterAction.equals(action)) {
                        reloadHome();
                    } else {
                        ok = false;
                    }
                }
            }
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    @Override
    public final void reloadHome() {
        // The home pager and title bar are put back before reload, so reload runs on an attached
        // fragment.
        swapFragments(homeFragment, titleBarFragment);
        homeFragment.reload();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it instead of the launch intent; the
        // result of handleIntent is not used here.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStop() {

        // Audio focus is requested before stopping, so music from other apps is asked to give way
        // while the activity goes to the background.
        requestAudioFocus();
        super.onStop();
        // Static flag shared with RecommendFragment that marks the activity as stopped.
        RecommendFragment.isStopped = true;
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and printed rather than crashing onStop.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When web pages are on screen, loading is stopped in every open web view, not just the
        // visible one.
        if (webFragment != null && webFragment.isAdded()) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            for (View wv : webFragment.webViews) {
                ((MyWebView) wv).stopLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 如果在设置项里面选择了退出时自动清除浏览器历史记录，则把历史记录删除
        if (UserSettings.isQuitWithClearHistory(getApplicationContext())) {
            HistoryDao.getInstance(getApplicationContext());
            HistoryDao.clearAll();
        }
        com.umeng.analytics.MobclickAgent.onPageEnd("NavigationActivity");

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public final void showSearchPage() {
        // Shows suggestions without a back-stack entry, unlike openSearchPage.
        showFragment(suggestionFragment, false);
    }

    /**
     * Does nothing if the fragment is already attached. Otherwise it replaces the body, and for
     * the thumbnail grid it also removes the visible header, checking the search bar before the
     * title bar. commitAllowingStateLoss lets the commit run after state is saved without
     * throwing. Any exception is printed and the screen stays as it was.
     */
    private void showFragment(Fragment frag, Boolean addToBackstack) {
        try {
            if (!frag.isAdded()) {
                if (webFragment != null && webFragment.isAdded()) {
                    requestAudioFocus();
                }
                if (fragmentManager == null) {
                    fragmentManager = getSupportFragmentManager();
                }
                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameLayout, frag);
                if (frag instanceof WindowThumbnailFragment) {
                    if (searchBarFragment.isAdded()) {
                        fragmentTransaction.remove(searchBarFragment);
                    } else if (titleBarFragment.isAdded()) {
                        fragmentTransaction.remove(titleBarFragment);
                    }
                }
                if (addToBackstack) {
                    fragmentTransaction.addToBackStack(null);
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void openSearch(SimpleInfo simpleInfo) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The search bar keeps its typed text only when search is opened from the home pager.
        if (homeFragment.isAdded()) {
            searchBarFragment.setKeepText(true);
        } else {
            searchBarFragment.setKeepText(false);
        }

        // Header and body are replaced in one transaction under the back-stack name "search", so
        // one back press restores both of them together.
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The count field of simpleInfo is used as the suggestion list's search type.
        suggestionFragment.setSearchType(simpleInfo.count);
        searchBarFragment.setSearchEngine(simpleInfo);
        fragmentTransaction.replace(R.id.title_container, searchBarFragment);
        fragmentTransaction.replace(R.id.frameLayout, suggestionFragment);
        fragmentTransaction.addToBackStack("search");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public final void toggleSearchEngines() {
        // Suggestions are reloaded only while their fragment is attached; otherwise the call does
        // nothing.
        if (suggestionFragment != null) {
            if (suggestionFragment.isAdded()) {
                suggestionFragment.reload();
            }
        }
    }

    @Override
    public final void setSearchEngine(SimpleInfo info) {
        if (searchBarFragment != null && searchBarFragment.isAdded()) {
            searchBarFragment.setSearchEngine(info);
        }
    }

    /**
     * Builds the engine description from the composing-model setting. Value 0 gives the first name
     * and query URL prefix (held in title), and value 1 gives the second. Any other value leaves
     * description and title null and passes them on as they are. Search type is always 0.
     */
    @Override
    public final void openDefaultSearch() {
        try {
            SimpleInfo info = new SimpleInfo();
            info.count = 0;
            int engine = UserSettings.getComposingModel(this);

            if (engine == 0) {
                info.description = "百度";
                info.title = "http://www.baidu.com/s?wd=";
            } else if (engine == 1) {
                info.description = "搜狗";
                info.title = "http://www.sogou.com/web?query=";
            }
            openSearch(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showPageCount() {
        titleBarFragment.showProcessCount();
    }

    @Override
    public final void setFullScreen(boolean fullScreen) {
        titleBarFragment.setContentHidden(fullScreen);
    }

    @Override
    public final void setIndexHidden(boolean hidden) {
        homeFragment.setIndexVisible(hidden);
    }

    @Override
    public final void showPage(int index) {
        // The web fragment and title bar are put in place before the page is selected; webFragment
        // must already exist, or this throws.
        swapFragments(webFragment, titleBarFragment);
        webFragment.selectPage(index);
    }

    @Override
    public final void closePage(int index) {
        // No null check, so this must only be called once webFragment exists.
        webFragment.removePage(index);

    }

    @Override
    public final void setUrl(String url) {

        // Hides the soft keyboard. getCurrentFocus can be null, and the resulting exception is
        // ignored on purpose.
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(url) && !url.startsWith("http")
                && !url.startsWith("ftp")) {
            url = "http://" + url;
        }
        // The first URL creates the web fragment with that page. Each later URL opens a new web
        // view in the existing fragment and refreshes its pager.
        if (webFragment == null) {
            webFragment = BrowserFragment.newInstance(url,
                    this);
            swapFragments(webFragment, titleBarFragment);
        } else {
            swapFragments(webFragment, titleBarFragment);
            UserSettings.getReadType(this);
            webFragment.addWebView(url);
            webFragment.refreshPager();
        }
    }

    @Override
    public final void showTitleText() {
        if (titleBarFragment != null) {
            titleBarFragment.showTitleText();
        }
    }

    @Override
    public final void setTitle(String title) {
        if (titleBarFragment != null) {
            titleBarFragment.showTitleHint(title);
        }
    }

    @Override
    public final void onShowCustomView(final View customView, String title,
                                      final MyWebView.BrowserChromeClient customViewCallback) {
        // Enters full screen and forces landscape for the video; onHideCustomView undoes both.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Kept so onBackPressed can end the custom view instead of navigating.
        this.customViewCallback = customViewCallback;

        videoContainer.setClickable(true);
        if (videoContainer != null) {
            videoContainer.addView(customView);
            // A title bar showing the video title is laid over the custom view, and clicking it
            // hides the custom view through the stored callback.
            videoTitleBar = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.video_titlebar, null);
            ((TextView) videoTitleBar.findViewById(R.id.text)).setText(title);
            videoTitleBar.setOnClickListener(new HideCustomViewClickListener(
                    this, customViewCallback));
            ((ViewGroup) customView).addView(videoTitleBar, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // HideButtonRunnable runs 4000 ms (4 s) after the video appears.
            handler.postDelayed(new HideButtonRunnable(this), 4000);
            videoContainer.setTitleBar(videoTitleBar);

        }
        videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onHideCustomView() {
        // Cleared first, so back presses stop routing to the custom view even if the later steps
        // fail.
        customViewCallback = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer.setVisibility(View.GONE);
        }
        // Restores the orientation saved in preferences instead of the forced landscape.
        applyOrientation();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the full-screen bit through the window attributes, then also clears the
        // layout-no-limits flag.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public final void setFavicon(Bitmap icon) {
        if (titleBarFragment != null) {
            titleBarFragment.setIconBitmap(icon);
        }
    }

    @Override
    public final void showHome() {
        swapFragments(homeFragment, titleBarFragment);
    }

    /**
     * Replaces the body in frameLayout and the header in title_container, but only for fragments
     * not already attached, so a visible fragment is not torn down and rebuilt. Every call after
     * the first goes on the back stack. Commit errors are printed and swallowed.
     */
    public final void swapFragments(Fragment bodyFragment, Fragment headerFragment) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Focus is requested whenever the web fragment is attached at swap time, including when it
        // is the fragment being shown.
        if (webFragment != null && webFragment.isAdded()) {
            requestAudioFocus();
        }
        if (!bodyFragment.isAdded()) {
            transaction.replace(R.id.frameLayout, bodyFragment);
        }
        if (!headerFragment.isAdded()) {
            transaction.replace(R.id.title_container, headerFragment);
        }
        if (isFirstFragment) {
            isFirstFragment = false;
        } else {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showWindowThumbnails() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The thumbnail fragment is created once and reused. Its web view list is refreshed on
        // every call so the grid matches the open windows, and the list is null when no page was
        // ever opened.
        if (thumbnailFragment == null) {
            if (webFragment == null) {
                thumbnailFragment = WindowThumbnailFragment
                        .newInstance(null);
            } else {
                thumbnailFragment = WindowThumbnailFragment.newInstance(webFragment.webViews);
            }
        } else {
            if (webFragment == null) {
                thumbnailFragment.setWebViews(null);
            } else {
                thumbnailFragment.setWebViews(webFragment.webViews);
            }
        }

        // Added to the back stack so back closes the grid and restores the previous body.
        showFragment(thumbnailFragment, true);
    }

    @Override
    public final void openSearchPage() {
        // Same as showSearchPage, but this one is added to the back stack.
        showFragment(suggestionFragment, true);
    }

    @Override
    public final void updateSearch(String query) {
        // The query is passed on only while suggestions are attached; otherwise it is dropped.
        if (this.suggestionFragment.isAdded()) {
            suggestionFragment.updateSearch(query);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        // Result code 1000 refreshes the home history list only when home is attached; the request
        // code is not checked.
        if (resultCode == 1000 && homeFragment.isAdded()) {
            homeFragment.getListFragment().refreshHistory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first tries to cancel delete mode in the most-browsed list and consumes the key if
        // that worked. Any exception from the nested fragment chain is ignored, and the key falls
        // through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    if (homeFragment.getListFragment().getMostBrowseFragment().cancelDeleteMode()) {
                        return true;
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles back in this order. With the web fragment attached, it first leaves full screen,
     * then goes back in page history, then does the default back. With thumbnails or suggestions
     * attached, it pops the back stack, hiding the keyboard for suggestions. On home, the home
     * pager handles it first and the activity finishes if it does not.
     */
    @Override
    public void onBackPressed() {
        try {
            if (webFragment != null && webFragment.isAdded()) {
                if (customViewCallback != null) {
                    customViewCallback.onHideCustomView();
                } else if (!webFragment.goBack()) {
                    requestAudioFocus();
                    super.onBackPressed();
                }
                return;
            }
            if (thumbnailFragment != null && thumbnailFragment.isAdded()) {
                super.onBackPressed();
                return;
            }
            if (suggestionFragment != null && suggestionFragment.isAdded()) {
                try {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                super.onBackPressed();
            } else if (homeFragment != null && homeFragment.isAdded()) {
                if (!homeFragment.onBackPressed()) {
                    // Ends the activity directly instead of popping, so earlier back-stack entries
                    // are not shown again from the home screen.
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final class DownloadReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast without the ID extra yields -1, which is never in the set.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIds.contains(downloadId)) {
                openDownload(downloadId);
            }
        }

    }

    /**
     * Downloads an APK with the system download manager; the download-complete receiver opens it.
     */
    public final void downloadApk(String url) {
        // The APK MIME type is set on the request and used to guess the file name.
        String type = "application/vnd.android.package-archive";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(type);
        // Saves into the app's external Downloads directory under a guessed name; for example, a
        // URL ending in "/files/app.apk" gives "app.apk".
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, type));
        // enqueue returns the download ID, which is stored so the receiver recognises this
        // download when it completes.
        downloadIds.add(((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request));
    }

    /**
     * Looks up the download by ID and reads its local URI. It returns without doing anything if
     * there is no row or the URI is empty. Otherwise it starts a view intent with the APK type so
     * the system can offer to install the file. The cursor is closed in finally, including on the
     * early return.
     */
    public final void openDownload(long downloadId) {
        String uri = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            // moveToFirst is false when no row matches the ID, which leaves uri null.
            if (cursor != null && cursor.moveToFirst()) {
                int localUriColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                uri = cursor.getString(localUriColumn);
            }
            if (TextUtils.isEmpty(uri))
                return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(uri),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
