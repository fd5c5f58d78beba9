/*
 * Each test starts the portal stub and a local page server, launches the app the way the manifest
 * does, drives its views, and then lets the looper settle before it asserts. Robolectric's web
 * view fetches nothing, so the tests call AppLauncher.finishLoad wherever the app must see a page
 * load and its title. State carries from one test to the next only through the app's singletons,
 * and startPortal clears them. tearDown stops both servers.
 */
package com.sydarix.businesslogicproject.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.common.CommonUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J1 home, J2 open a page, J4 windows, J16 video full screen, J20 download-complete receiver,
 * J21 pull-down bar: each through the app as the manifest starts it, with the portal stand-in and
 * pages served from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {
    /**
     * Base URL of the page server, ending in a slash, so base + "first.html" serves a page titled
     * "first".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // startPortal also clears the app's database singletons, so the history and search-engine
        // tables start empty in each test.
        AppLauncher.startPortal();
        base = AppLauncher.startPageServer();
    }

    @After
    public void tearDown() {
        // Clears portal.url and stops the page server, so the next test gets fresh ports.
        AppLauncher.stopPortal();
    }

    /**
     * Only web views under frameLayout are counted, in view-tree order, so the last one is the
     * newest window.
     */
    private static List<WebView> pages(Activity activity) {
        return AppLauncher.webViews(activity.findViewById(R.id.frameLayout));
    }

    private static void settle(Activity activity) throws Exception {
        // done is always true here, so this runs background threads and the main looper for 500 ms
        // and then lays out the window.
        AppLauncher.settle(activity, 500, () -> true);
    }

    @Test
    public void homeShowsEngineIconsAndMostVisited() throws Exception {
        // The visit is recorded before launch, so the home screen can only show it by reading the
        // history table.
        NetHistoryInfo visit = new NetHistoryInfo();
        visit.setUrl(base + "visited.html");
        visit.setTitle("visited-site");
        visit.setDate(CommonUtils.currentDateTime());
        HistoryDao.getInstance(RuntimeEnvironment.getApplication()).recordVisit(visit);

        Activity activity = AppLauncher.launch(null);
        // The engine count comes from the database that the portal stub filled during start-up.
        int engines = BrowserDao.getSearchEngines(activity).size();
        assertTrue("the portal fills the search_bar table", engines > 0);
        ViewGroup bar = activity.findViewById(R.id.search_bar);
        int shown = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            shown += bar.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // One child of the bar shows per engine, up to the number of children: with 7 engines and
        // 5 children, 5 are visible; with 3 engines, 3 are.
        assertEquals(Math.min(engines, bar.getChildCount()), shown);
        assertTrue(AppLauncher.texts(activity).contains("visited-site"));
    }

    @Test
    public void urlFromIntentAndFromTitleBarLoadAndAreRecorded() throws Exception {
        String first = base + "first.html";
        Activity activity = AppLauncher.launch(first);
        WebView page = pages(activity).get(0);
        assertEquals(first, shadowOf(page).getLastLoadedUrl());
        // finishLoad returns the title parsed from the served page; the onPageFinished it sends is
        // what records the visit counted next.
        assertEquals("first", AppLauncher.finishLoad(page));
        assertEquals(1, HistoryDao.getVisitCount(first));
        // The loaded page's title shows as the hint of the title field.
        assertEquals("first", ((TextView) activity.findViewById(R.id.web_title)).getHint().toString());

        // the title bar opens the search bar; the typed address opens in a new window
        activity.findViewById(R.id.title).performClick();
        settle(activity);
        String second = base + "second.html";
        ((EditText) activity.findViewById(R.id.editSearch)).setText(second);
        activity.findViewById(R.id.btnEnter).performClick();
        settle(activity);
        List<WebView> open = pages(activity);
        // The typed address opened a new window, so it is the last web view.
        WebView typed = open.get(open.size() - 1);
        assertEquals(second, shadowOf(typed).getLastLoadedUrl());
        AppLauncher.finishLoad(typed);
        assertEquals(1, HistoryDao.getVisitCount(second));
    }

    @Test
    public void secondWindowOpensAndThumbnailsSwitchAndClose() throws Exception {
        Activity activity = AppLauncher.launch(base + "first.html");
        AppLauncher.finishLoad(pages(activity).get(0));
        // the window button, Back, 主页, then the next page opens in a second window
        activity.findViewById(R.id.btnThumbnail).performClick();
        settle(activity);
        // Back leaves the window view, then home shows the home page, from which setUrl opens a
        // second window.
        activity.onBackPressed();
        settle(activity);
        activity.findViewById(R.id.home).performClick();
        settle(activity);
        ((BrowserView) activity).setUrl(base + "second.html");
        settle(activity);
        assertEquals(2, ((BrowserView) activity).getWebViews().size());

        activity.findViewById(R.id.btnThumbnail).performClick();
        settle(activity);
        // The thumbnail pager has one page per open window.
        assertEquals(2, thumbnails(activity).getAdapter().getCount());
        thumbnail(activity, "first.html").performClick();
        settle(activity);
        ViewGroup pager = activity.findViewById(R.id.pager);
        // Picking the first window's thumbnail switches the main pager to position 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());

        activity.findViewById(R.id.btnThumbnail).performClick();
        settle(activity);
        thumbnail(activity, "second.html").findViewById(R.id.thumbnail_close).performClick();
        settle(activity);
        assertEquals(1, ((BrowserView) activity).getWebViews().size());
        // Closing a thumbnail shrinks both the window list and the thumbnail pager.
        assertEquals(1, thumbnails(activity).getAdapter().getCount());
    }

    private static android.support.v4.view.ViewPager thumbnails(Activity activity) {
        return activity.findViewById(R.id.thumbnail_pager);
    }

    private static View thumbnail(Activity activity, String page) {
        ViewGroup pager = thumbnails(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View item = pager.getChildAt(i);
            // The match is on the ending of the text because Robolectric's web view gives the URL
            // as the page title.
            if (((TextView) item.findViewById(R.id.thumbnail_title)).getText().toString().endsWith(page)) {
                return item;
            }
        }
        // Only the pages the pager currently holds as children are searched.
        throw new AssertionError("no thumbnail of " + page);
    }

    @Test
    public void videoFillsTheScreenAndBackLeavesIt() throws Exception {
        Activity activity = AppLauncher.launch(base + "first.html");
        WebView page = pages(activity).get(0);
        FrameLayout video = new FrameLayout(activity);
        boolean[] hidden = {false};
        // Acts as the engine asking for full screen; the callback records when the app tells the
        // page to hide the custom view.
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        settle(activity);
        ViewGroup container = activity.findViewById(R.id.video_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(video, container.getChildAt(0));
        // The video container must fill the whole window height.
        assertEquals(activity.getWindow().getDecorView().getHeight(), container.getHeight());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Back must leave full screen first: the callback runs, the container empties and hides,
        // the flag clears, and no window is closed.
        activity.onBackPressed();
        settle(activity);
        assertTrue(hidden[0]);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(1, pages(activity).size());
    }

    @Test
    public void apkFromAPageOpensWhenItsDownloadCompletes() throws Exception {
        Activity activity = AppLauncher.launch(base + "first.html");
        String apk = "application/vnd.android.package-archive";
        // The apk MIME type makes WebDownloadListener hand the URL to the activity, which queues
        // it with the system DownloadManager.
        shadowOf(pages(activity).get(0)).getDownloadListener().onDownloadStart(base + "app.apk", "test", null, apk, 10);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor started = manager.query(new DownloadManager.Query());
        assertTrue(started.moveToFirst());
        long id = started.getLong(started.getColumnIndex(DownloadManager.COLUMN_ID));
        // Drops activities that were started earlier, so only what the receiver starts is seen.
        shadowOf(activity).clearNextStartedActivities();

        // a download that the app did not start opens nothing
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        settle(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the id that the app queued should open the file, as an ACTION_VIEW intent typed as
        // an apk.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle(activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apk, open.getType());
        assertTrue(open.getData().toString().endsWith("app.apk"));
    }

    @Test
    public void pullDownBarShowsAndHides() throws Exception {
        Activity activity = AppLauncher.launch(null);
        View bar = activity.findViewById(R.id.search_bar);
        ScrollView scroll = activity.findViewById(R.id.scrollview);
        // ScrollViewLayoutListener scrolls by pullOffset once the container is at least the scroll
        // height plus the bar height, so a scroll position of 0 means that step never ran.
        assertNotEquals("the page starts scrolled past the bar", 0, scroll.getScrollY());
        assertEquals(0f, bar.getAlpha(), 0.01f);

        scroll.scrollTo(0, 0);
        assertEquals(1f, bar.getAlpha(), 0.01f);
        assertEquals(0f, bar.getTranslationY(), 0.01f);

        // Scrolling by the bar's height, which is pullOffset, must hide the bar again.
        scroll.scrollTo(0, bar.getHeight());
        assertEquals(0f, bar.getAlpha(), 0.01f);
    }
}
