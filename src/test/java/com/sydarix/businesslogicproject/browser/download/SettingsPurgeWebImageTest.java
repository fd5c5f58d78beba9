/*
 * Robolectric tests that span several screens. Every NetSettingActivity row is chosen, read back
 * by a new settings screen, and then observed in MyWebView's WebSettings, link handling, the
 * window-count warning, the search engine icon and the history purge on quit. A tap on
 * MemoryPurgeFragment's gauge ends other processes and redraws the reading, and
 * ShowWebImageActivity shows a served image. setUp starts the portal and page servers, and
 * tearDown stops them along with DownloadsTest's file server. The open and choose helpers go
 * through the latest popup Robolectric recorded, so each tapped row must show one.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.businesslogicproject.browser.activity.NetSettingActivity;
import com.sydarix.businesslogicproject.browser.activity.ShowWebImageActivity;
import com.sydarix.businesslogicproject.browser.bean.NetHistoryInfo;
import com.sydarix.businesslogicproject.browser.dao.HistoryDao;
import com.sydarix.businesslogicproject.browser.myview.MyWebView;
import com.sydarix.common.CommonUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J9 settings, J13 memory purge from the title bar's gauge, J17 the web image screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsPurgeWebImageTest {
    private Application app;
    /**
     * Base URL of the page server; page names are appended to it to form addresses.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        AppLauncher.startPortal();
        base = AppLauncher.startPageServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppLauncher.stopPortal();
        DownloadsTest.stopFiles();
    }

    /**
     * Assumes the row's click shows a popup, and takes the latest one the application recorded as
     * that row's popup.
     */
    private PopupWindow open(Activity settings, int row) {
        settings.findViewById(row).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void choose(Activity settings, int row, int position) {
        PopupWindow popup = open(settings, row);
        ListView list = popup.getContentView().findViewById(R.id.listview);
        // getView with a null convertView builds the row view that is passed with the click. Each
        // choice must close the popup.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(popup.isShowing());
    }

    /**
     * Returns each row's txtData label in the order the row ids are given.
     */
    private static List<String> rowTexts(Activity settings, int... rows) {
        List<String> texts = new ArrayList<>();
        for (int row : rows) {
            texts.add(((TextView) settings.findViewById(row).findViewById(R.id.txtData)).getText().toString());
        }
        return texts;
    }

    @Test
    public void eachSettingsRowIsStoredAndReadByTheScreensThatUseIt() throws Exception {
        NetHistoryInfo visit = new NetHistoryInfo();
        visit.setUrl(base + "old.html");
        visit.setTitle("old");
        visit.setDate(CommonUtils.currentDateTime());
        // This visit is the one the clearHistorySelf row is expected to purge.
        HistoryDao.getInstance(app).recordVisit(visit);

        Activity settings = Robolectric.buildActivity(NetSettingActivity.class).setup().get();
        choose(settings, R.id.fontsizeSetting, 1);
        choose(settings, R.id.openWebPage, 1);
        choose(settings, R.id.openWindowWay, 1);
        choose(settings, R.id.readType, 1);
        choose(settings, R.id.indexingEngine, 1);
        // the layout row has its own key: a choice of 2 leaves the engine alone
        choose(settings, R.id.composingModel, 2);
        int[] boxes = {R.id.quitWithclearHository, R.id.fullscreenModel, R.id.formsSave};
        for (int row : boxes) {
            settings.findViewById(row).performClick();
            // the box leaves a touch to its row, which stores what it shows
            assertFalse(settings.findViewById(row).findViewById(R.id.cbx)
                    .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        }
        PopupWindow reminder = open(settings, R.id.windowAmountReminder);
        EditText amount = reminder.getContentView().findViewById(R.id.amountRminder);
        // A single space counts as empty: the count is refused and the popup stays open.
        amount.setText(" ");
        reminder.getContentView().findViewById(R.id.save).performClick();
        assertTrue("an empty count is refused", reminder.isShowing());
        // A count of 2 is read back as "2个". Later, a third window goes past it and brings up the
        // warning.
        amount.setText("2");
        reminder.getContentView().findViewById(R.id.save).performClick();
        assertFalse(reminder.isShowing());
        PopupWindow clear = open(settings, R.id.clearHistorySelf);
        // Choosing all and then saving removes every visit, so the visit count for old.html drops
        // to 0.
        clear.getContentView().findViewById(R.id.all).performClick();
        clear.getContentView().findViewById(R.id.save).performClick();
        assertEquals(0, HistoryDao.getVisitCount(base + "old.html"));

        // the settings screen reads every row back
        Activity again = Robolectric.buildActivity(NetSettingActivity.class).setup().get();
        // The expected labels follow the order of the row ids passed below, not the order in which
        // the rows were chosen.
        assertEquals(Arrays.asList("较大", "不加载图片", "锁定", "新窗口打开", "缩放", "2个", "搜狗", "全部"),
                rowTexts(again, R.id.fontsizeSetting, R.id.openWebPage, R.id.openWindowWay, R.id.readType,
                        R.id.composingModel, R.id.windowAmountReminder, R.id.indexingEngine, R.id.clearHistorySelf));
        for (int row : boxes) {
            assertTrue(((CheckBox) again.findViewById(row).findViewById(R.id.cbx)).isChecked());
        }

        // a page reads font size, images, cache (clear on quit) and form saving
        WebSettings web = new MyWebView(app).getSettings();
        assertEquals("larger text", 150, web.getTextZoom());
        assertFalse(web.getLoadsImagesAutomatically());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getCacheMode());
        assertTrue(web.getSaveFormData());

        // read mode 1 opens a followed link in a new window
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse(base + "first.html"))).setup();
        Activity activity = nav.get();
        AppLauncher.settle(activity, 1000, () -> true);
        BrowserFragment browser = (BrowserFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout);
        WebView first = (WebView) browser.webViews.get(0);
        AppLauncher.finishLoad(first);
        // A true return means the app handled the link itself, and it did so by opening a second
        // window, which is why there are two WebViews.
        assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, base + "second.html"));
        assertEquals(2, browser.webViews.size());

        // past the window-count reminder of 2, coming back to the pages warns once
        activity.findViewById(R.id.home).performClick();
        AppLauncher.settle(activity, 300, () -> true);
        ((BrowserView) activity).setUrl(base + "third.html");
        AppLauncher.settle(activity, 300, () -> true);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("您已打开3个窗口，窗口太多可能会造成系统变慢!!!",
                ((TextView) warning.findViewById(R.id.message)).getText().toString());

        // search opens with the chosen engine
        warning.findViewById(R.id.enter).performClick();
        activity.findViewById(R.id.title).performClick();
        AppLauncher.settle(activity, 300, () -> true);
        ImageView engine = activity.findViewById(R.id.search_type);
        assertTrue(engine.isShown());
        // The icon shows the engine chosen at position 1 of the indexingEngine row.
        assertEquals(R.drawable.sogou, shadowOf(engine.getDrawable()).getCreatedFromResId());

        // quitting clears the history
        assertEquals(1, HistoryDao.getVisitCount(base + "first.html"));
        // With the clear-on-quit box checked, destroying the activity removes the visit: the count
        // for first.html goes from 1 to 0.
        nav.pause().stop().destroy();
        assertEquals(0, HistoryDao.getVisitCount(base + "first.html"));
    }

    @Test
    public void gaugeTapEndsOtherProcessesAndShowsTheNewReading() throws Exception {
        Activity activity = AppLauncher.launch(null);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String other = "com.example.other";
        // Two processes are listed: this app with pid 1 and another package with pid 2. The purge
        // is expected to end the other one.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null),
                new ActivityManager.RunningAppProcessInfo(other, 2, null)));
        MemoryPurgeFragment gauge = (MemoryPurgeFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.title_container);
        // The log is cleared so the check below finds only this purge's entries.
        ShadowLog.clear();
        gauge.memoryText.performClick();
        // all memory free from now on: the reading after the purge is 0
        String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D+", "");
        ActivityManager.MemoryInfo free = new ActivityManager.MemoryInfo();
        free.availMem = Long.parseLong(total) * 1024;
        shadowOf(am).setMemoryInfo(free);
        // canPurge reads false while a purge runs and true again once it is done.
        AppLauncher.settle(activity, 0, () -> gauge.canPurge);
        assertTrue(gauge.canPurge);
        // Either sign counts as the process being ended: the shadow's recorded background package,
        // or a ProcessKillReport log line naming the package in brackets.
        boolean ended = other.equals(shadowOf(am).getBackgroundPackage())
                || ShadowLog.getLogsForTag("ProcessKillReport").stream().anyMatch(l -> l.msg.contains("[" + other + "]"));
        assertTrue("the other process was ended", ended);
        assertEquals("0", gauge.memoryText.getText().toString());

        // a purge started while the gauge reads 0 also ends
        gauge.memoryText.performClick();
        // A tap while the reading is 0 still starts a purge, so canPurge drops and then comes
        // back.
        assertFalse(gauge.canPurge);
        AppLauncher.settle(activity, 0, () -> gauge.canPurge);
        assertTrue(gauge.canPurge);
    }

    @Test
    public void webImageScreenShowsTheImageAndItsAddress() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 × 5 RGB image encoded as PNG. The test checks the decoded width and height later.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = DownloadsTest.serveFile("picture.png", png.toByteArray());
        Activity screen = Robolectric.buildActivity(ShowWebImageActivity.class,
                new Intent(app, ShowWebImageActivity.class).putExtra("image", url)).setup().get();
        assertEquals(url, ((TextView) screen.findViewById(R.id.show_textview)).getText().toString());
        ImageView image = screen.findViewById(R.id.show_webimage);
        // The bitmap loads after setup, so the test waits for a decoded BitmapDrawable 7 pixels
        // wide before checking its height.
        AppLauncher.settle(screen, 0, () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
