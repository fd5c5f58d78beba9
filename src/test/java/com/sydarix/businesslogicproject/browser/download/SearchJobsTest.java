/*
 * Robolectric tests of the search screen, opened from NavigationActivity's title bar. setUp starts
 * the portal server and seeds a hot word, a stored engine and a history visit. Each test then
 * types and taps, and reads which URL the newest WebView in BrowserFragment last loaded. waitFor
 * alternates idling the main looper in 20 ms steps with real 20 ms sleeps, so that both posted UI
 * work and background loads can finish. The helpers depend on order: start builds the activity,
 * and openSearch, type, openedUrl and the tapping helpers use views that exist only after it.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.CaptureActivity;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.bean.WebListInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.dao.HotWordDao;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Search (SRC): the search bar, suggestions, engines, hot words and the history tab, run from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * The test's application context, used for the DAOs, the database helper and the settings.
     */
    private Context ctx;
    /**
     * Set by start(). It is null until then, so every helper that reads views needs start() to
     * have run first.
     */
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        // The portal stand-in, whose sync at start fills the hot words; the DAOs keep their first
        // context and database in statics, and each test has a new app.
        AppLauncher.startPortal();
        ctx = RuntimeEnvironment.getApplication();
        // These calls come before any insert so that the DAO singletons bind to this test's
        // application.
        HistoryDao.getInstance(ctx);
        HotWordDao.getInstance(ctx);
        // Ids above the portal's, whose sync updates rows by id.
        insert(DatabaseHelper.hotWordTable, "id", "9001", "hotword", "zebra", "url", "", "hotlevel", "3", "searchtype", "0");
        // Sequence 99 places Zoo after the portal's engines, which is why it is the third icon in
        // the home bar test.
        insert(DatabaseHelper.searchBarTable, "id", "9001", "searchname", "Zoo", "searchurl", "http://zoo.example/?q=", "sequence", "99");
        NetHistoryInfo visit = new NetHistoryInfo();
        visit.setTitle("Zebra history");
        visit.setUrl("http://zoo.example/zebra");
        visit.setDate("2026-12-16 10:00:00");
        // This visit provides the history suggestion "Zebra history" and the one row in the
        // history tab.
        HistoryDao.getInstance(ctx).recordVisit(visit);
    }

    @After
    public void tearDown() {
        AppLauncher.stopPortal();
    }

    /**
     * The arguments alternate column and value. For example, ("id", "9001", "hotword", "zebra")
     * becomes id=9001, hotword=zebra. An odd count fails on pairs[i + 1], and every value is
     * stored as a string.
     */
    private void insert(String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        DatabaseHelper.getInstance(ctx).insert(table, null, values);
    }

    /** Runs the main looper (and its short delays) until the condition holds; background loads run meanwhile. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The looper always idles once before the first check. The worst case is 300 rounds: 6 s
        // of simulated clock and at least 6 s of real sleep before the timeout error.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A null result counts as false, not as a failure.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static boolean shown(View v) {
        // isShown also requires every ancestor to be visible and the view to be attached, not just
        // the view itself.
        return v != null && v.isShown();
    }

    /** Starts the app at its home screen. */
    private void start() throws Exception {
        // ACTION_MAIN with no data opens the home screen. setup() runs the activity through
        // create, start and resume.
        activity = Robolectric.buildActivity(NavigationActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> shown(activity.findViewById(R.id.title_text)));
    }

    private void launch() throws Exception {
        start();
        openSearch();
    }

    /** Taps the title bar, which opens the search with the chosen engine. */
    private void openSearch() throws Exception {
        activity.findViewById(R.id.title_text).performClick();
        // The wait also covers the history list being inflated, because the history tab test looks
        // it up right after opening.
        waitFor(() -> shown(activity.findViewById(R.id.editSearch)) && activity.findViewById(R.id.listview_browseHistory) != null);
    }

    private void type(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.editSearch)).setText(text);
        // setText fires the text watchers, and idling runs whatever they post, such as the
        // suggestion lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The URL that the browser page opened last, or null while no page was opened. */
    private String openedUrl() {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Returns null before a page opens: the fragment in frameLayout is not yet a
        // BrowserFragment, or it has no WebViews.
        if (!(page instanceof BrowserFragment) || ((BrowserFragment) page).webViews.isEmpty()) return null;
        List<View> views = ((BrowserFragment) page).webViews;
        // The last WebView is the newest window, so its last loaded URL is the page the action
        // opened.
        return shadowOf((WebView) views.get(views.size() - 1)).getLastLoadedUrl();
    }

    private String waitForOpenedUrl() throws Exception {
        waitFor(() -> openedUrl() != null);
        return openedUrl();
    }

    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        // Each adapter item must be a WebListInfo, or the cast throws.
        for (int i = 0; i < adapter.getCount(); i++) titles.add(((WebListInfo) adapter.getItem(i)).getTitle());
        return titles;
    }

    private static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only direct children are searched. contentEquals compares the characters of any
            // CharSequence the TextView holds.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        return null;
    }

    @Test
    public void typingSuggestsHotWordsHistoryAndSitesAndEnterSearchesBaidu() throws Exception {
        launch();
        // After the portal sync at start, which replaces the navigation sites.
        insert(DatabaseHelper.webSiteTable, "title", "Zebra park", "url", "http://park.example/zebra", "type", "1", "parent_id", "1");
        type("zebra");
        ListView results = (ListView) activity.findViewById(R.id.listView_search_result);
        // The three rows expected are one hot word, one history visit and one navigation site, all
        // matching "zebra".
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        assertTrue(results.isShown());
        // Hot words first, then history, then navigation sites.
        assertEquals(List.of("zebra", "Zebra history", "Zebra park"), titles(results.getAdapter()));
        View enter = activity.findViewById(R.id.btnEnter);
        assertTrue(enter.isShown());
        enter.performClick();
        // With the default engine, Enter appends the typed term to the Baidu search address.
        assertEquals("http://www.baidu.com/s?wd=zebra", waitForOpenedUrl());
    }

    @Test
    public void choosingSogouChangesIconAndSearchUrl() throws Exception {
        launch();
        ImageView icon = (ImageView) activity.findViewById(R.id.search_type);
        // getCreatedFromResId shows which drawable resource the icon was set from, which
        // identifies the current engine.
        assertEquals(R.drawable.baidu, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        ListView engines = (ListView) activity.findViewById(R.id.listView);
        assertTrue(engines.isShown());
        // The stored engines are listed under their own names, then the two built-in ones.
        List<String> names = new ArrayList<String>();
        int sogou = -1;
        for (int i = 0; i < engines.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for every position,
            // so all names are read without scrolling the list.
            View row = engines.getAdapter().getView(i, null, engines);
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
            // 搜狗 is found by its name rather than at a fixed index, because the stored engines
            // come first and their number depends on the sync.
            if ("搜狗".equals(names.get(i))) sogou = i;
        }
        assertTrue(names.toString(), names.contains("Zoo"));
        assertEquals(List.of("百度", "搜狗"), names.subList(names.size() - 2, names.size()));
        // The clicked view is null here: only the position and id reach the listener.
        engines.performItemClick(null, sogou, sogou);
        assertFalse(engines.isShown());
        assertEquals(R.drawable.sogou, shadowOf(icon.getDrawable()).getCreatedFromResId());
        type("zebra");
        // The keyboard's Go key searches like the enter button.
        ((EditText) activity.findViewById(R.id.editSearch)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://www.sogou.com/web?query=zebra", waitForOpenedUrl());
    }

    @Test
    public void goKeySearchesTheWholeTermWithItsAmpersandHashAndPercent() throws Exception {
        launch();
        type("R&D #1 100%");
        ((EditText) activity.findViewById(R.id.editSearch)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // Each reserved character is percent-encoded: & → %26, space → %20, # → %23, % → %25.
        // Without this, & would split the query and # would start a fragment.
        assertEquals("http://www.baidu.com/s?wd=R%26D%20%231%20100%25", waitForOpenedUrl());
    }

    @Test
    public void homeEngineIconOpensTheSearchWithThatStoredEngine() throws Exception {
        start();
        // The home bar shows the stored engines in sequence: the portal's two, then Zoo.
        ((ViewGroup) activity.findViewById(R.id.search_bar)).getChildAt(2).performClick();
        waitFor(() -> shown(activity.findViewById(R.id.editSearch)));
        ImageView icon = (ImageView) activity.findViewById(R.id.search_type);
        assertEquals(R.drawable.chinamobile, shadowOf(icon.getDrawable()).getCreatedFromResId());
        type("zebra");
        activity.findViewById(R.id.btnEnter).performClick();
        assertEquals("http://zoo.example/?q=zebra", waitForOpenedUrl());
    }

    @Test
    public void clearedTextOpensNothingAndAnAddressOpensAsPage() throws Exception {
        launch();
        type("zebra");
        // Clearing the text hides the result list and the Enter button and shows Cancel instead.
        activity.findViewById(R.id.btnClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.listView_search_result).isShown());
        assertFalse(activity.findViewById(R.id.btnEnter).isShown());
        assertTrue(activity.findViewById(R.id.btnCancel).isShown());
        // Gives any delayed open 200 ms of looper time before asserting that no page opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(null, openedUrl());
        // An address is opened, not searched; without a scheme it gets http://.
        type("www.example.com");
        activity.findViewById(R.id.btnEnter).performClick();
        assertEquals("http://www.example.com", waitForOpenedUrl());
    }

    /** Taps the word in the hot-word flow, a random pick that the refresh button draws again; returns the page it opens. */
    private String tapHotWord(String word) throws Exception {
        // Keeps the URL opened before the tap, so the wait ends only when a different page loads.
        // In the second call, the first hot word's page is still open.
        String before = openedUrl();
        waitFor(() -> {
            // When the word is not in the current random draw, the refresh button is tapped and
            // the check repeats next round. waitFor's 300 rounds bound the retries.
            if (childWithText((ViewGroup) activity.findViewById(R.id.frameLayout1), word) != null) return true;
            activity.findViewById(R.id.repeat).performClick();
            return false;
        });
        childWithText((ViewGroup) activity.findViewById(R.id.frameLayout1), word).performClick();
        waitFor(() -> openedUrl() != null && !openedUrl().equals(before));
        return openedUrl();
    }

    @Test
    public void hotWordOpensItsAddressOrItsSearch() throws Exception {
        // With composing model 1 stored before start, a term search uses the Sogou address, as the
        // second assertion shows.
        UserSettings.setComposingModel(ctx, 1);
        launch();
        // 天气预报 came with the portal sync at start and has its own address; zebra has none and is
        // searched with the chosen engine, Sogou.
        assertEquals("http://www.baidu.com/s?wd=天气预报", tapHotWord("天气预报"));
        // The first tap opened a page, so the search has to be opened again before the next tap.
        openSearch();
        assertEquals("http://www.sogou.com/web?query=zebra", tapHotWord("zebra"));
    }

    @Test
    public void clearingHistoryEmptiesTheHistoryTab() throws Exception {
        launch();
        activity.findViewById(R.id.radioButton_history).performClick();
        ListView history = (ListView) activity.findViewById(R.id.listview_browseHistory);
        waitFor(() -> history.isShown() && history.getAdapter() != null);
        assertEquals(List.of("Zebra history"), titles(history.getAdapter()));
        // Back closes the search so that move_up, on the screen below, can be tapped. Its tap asks
        // for confirmation in a dialog.
        activity.onBackPressed();
        waitFor(() -> shown(activity.findViewById(R.id.move_up)));
        activity.findViewById(R.id.move_up).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.enter).performClick();
        assertFalse(confirm.isShowing());
        openSearch();
        activity.findViewById(R.id.radioButton_history).performClick();
        // The list is looked up again after reopening rather than reusing the earlier reference.
        ListView cleared = (ListView) activity.findViewById(R.id.listview_browseHistory);
        waitFor(() -> cleared != null && cleared.isShown() && cleared.getAdapter() != null);
        assertEquals(0, cleared.getAdapter().getCount());
    }

    @Test
    public void scanButtonOpensTheScannedPageInTheBrowser() throws Exception {
        String page = AppLauncher.startPageServer() + "scanned.html";
        Activity home = AppLauncher.launch(null);
        home.findViewById(R.id.title).performClick();
        AppLauncher.settle(home, 500, () -> true);
        home.findViewById(R.id.btnTwoDimensionCode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        // The intent is resolved through the package manager so the check holds whether or not the
        // intent names its component.
        assertEquals(CaptureActivity.class.getName(), home.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Reflection reads the activity's private camera so the test can feed preview frames to
        // its callback.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the luminance plane, then the chroma at 128.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // A clone is passed because the array is rewritten below. A uniform gray frame holds no
        // code, so nothing starts.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        BitMatrix code = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int i = 0; i < size.width * size.height; i++) {
            // The frame is filled row by row: i % width is x and i / width is y. A set module
            // becomes 0 (dark) and an unset one becomes 255 (light), with the code filling the
            // whole preview.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(page, open.getDataString());
        assertTrue(scanner.isFinishing());
        // NavigationActivity is singleTask: the running one gets the intent.
        ((NavigationActivity) home).onNewIntent(open);
        AppLauncher.settle(home, 500, () -> true);
        List<WebView> views = AppLauncher.webViews(home.findViewById(R.id.frameLayout));
        assertEquals(page, shadowOf(views.get(views.size() - 1)).getLastLoadedUrl());
    }
}
