/*
 * Drives the browser's bottom-bar menu under Robolectric over first.html from a local page server,
 * and checks what each menu item leaves behind. Each test starts from a freshly loaded page in
 * setUp, and tearDown stops the page server through AppLauncher.stopPortal. tapMenuItem is the
 * shared path: it opens the menu, takes the fragment's menuPopup, clicks one item and asserts that
 * the popup closed. DownloadsTest reuses it to reach the downloads list. Results are read from the
 * requested orientation, the window flags, started intents, the bookmark table and stored
 * preferences.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.NetSettingActivity;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J5: the browser menu opens over a page and each item does its job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowserMenuTest {
    /**
     * Full URL of the loaded page; the bookmark and share tests compare stored and sent addresses
     * against it exactly.
     */
    private String page;
    private Activity activity;
    private BrowserFragment browser;

    @Before
    public void setUp() throws Exception {
        // The server's base URL with the file name appended.
        page = AppLauncher.startPageServer() + "first.html";
        browser = AppLauncher.launchPage(page);
        activity = browser.getActivity();
    }

    @After
    public void tearDown() {
        AppLauncher.stopPortal();
    }

    /** Opens the menu from the bottom bar and taps one item; the menu shows, then closes. */
    static void tapMenuItem(Activity activity, BrowserFragment browser, int id) throws Exception {
        // menuPopup is only read after this click and a short idle, once the bottom bar's menu
        // button has opened it.
        activity.findViewById(R.id.menu).performClick();
        AppLauncher.idle(100);
        PopupWindow menu = browser.menuPopup;
        assertTrue("the menu shows", menu.isShowing());
        // The lock and full-screen items are taken from the fragment's own fields; every other id
        // is looked up inside the popup's content view.
        View item = id == R.id.lock ? browser.lockButton : id == R.id.full ? browser.fullScreenButton
                : menu.getContentView().findViewById(id);
        item.performClick();
        AppLauncher.settle(activity, 200, () -> true);
        // Every item, including those that open a dialog or another screen, is expected to close
        // the menu.
        assertFalse(menu.isShowing());
    }

    private void tap(int id) throws Exception {
        tapMenuItem(activity, browser, id);
    }

    @Test
    public void favouriteSavesThePageAsBookmark() throws Exception {
        tap(R.id.favorite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        // The bookmark is matched by its exact URL, and there must be exactly one row.
        assertEquals(1, DatabaseUtils.longForQuery(DatabaseHelper.getInstance(activity),
                "select count(*) from user_bookmark where url=?", new String[] {page}));
    }

    @Test
    public void orientationUnlocksThenAfterARestartLocksTheCurrentOrientation() throws Exception {
        tap(R.id.lock);
        // The first lock tap after launch switches to sensor orientation and stores "sensor" in
        // preferences.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals("sensor", PreferenceHelper.getString(activity, "orientation", "orientation", ""));
        // started again, the browser knows it is unlocked: the next tap locks
        activity = AppLauncher.launch(page);
        browser = (BrowserFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout);
        tap(R.id.lock);
        // The second tap, after the restart, locks to portrait, which shows that the stored
        // "sensor" value was read back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("portrait", PreferenceHelper.getString(activity, "orientation", "orientation", ""));
    }

    @Test
    public void settingsOpensTheSettingsScreen() throws Exception {
        tap(R.id.setting);
        // The shadow hands back the earliest intent not yet consumed, here the launch caused by
        // the tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetSettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareSendsTitleAndAddress() throws Exception {
        tap(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String title = ((WebView) browser.webViews.get(0)).getTitle();
        assertEquals(title + " " + page, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullScreenShowsTheFloatButtonAndTheMenuLeavesIt() throws Exception {
        // Looked up before going full screen, which hides the bar.
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        tap(R.id.full);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertNotNull(browser.floatNetView);
        assertTrue(browser.floatNetView.isAttachedToWindow());
        // The float button must be added as a system error window, which is read from its layout
        // params.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                ((WindowManager.LayoutParams) browser.floatNetView.getLayoutParams()).type);

        // the float button brings the bottom bar back, whose menu leaves full screen
        browser.floatNetView.performClick();
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        // With the bar back, the same item now leaves full screen.
        tap(R.id.full);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.GONE, browser.floatNetView.getVisibility());
        // The default passed is true, so this passes only if false was actually stored.
        assertFalse(PreferenceHelper.getBoolean(activity, "FloatView", "FloatView", true));
    }
}
