package com.sydarix.businesslogicproject.browser.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.common.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J11 through the home's flash-sale card, built from stored rows for two sessions tomorrow: the
 * session strip follows its pager, and a reminder armed on the strip schedules an alarm whose
 * broadcast opens the popup, whose enter button goes back to NavigationActivity. Over the lock
 * screen the broadcast opens the other popup, whose snooze re-arms the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FlashSaleTest {

    @Before
    public void setUp() {
        // the popups play the default notification sound: give the player one
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        System.clearProperty("portal.url");
    }

    private static String label(ViewGroup items, int i) {
        return ((TextView) items.getChildAt(i).findViewById(R.id.tv_navigation)).getText().toString();
    }

    private static void product(SQLiteDatabase db, int id, String day, String start, String end) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("mtype", 17);
        row.put("event_show_date", day);
        row.put("activity_starttime", start);
        row.put("activity_endtime", end);
        row.put("activity_name", "秒杀");
        row.put("product_description", "product" + id);
        row.put("product_current_price", "99");
        row.put("product_popularity", "10");
        row.put("linkurl", "http://127.0.0.1/" + id);
        row.put("imageurl", "p" + id + ".png");
        row.put("sequence", id);
        db.insert(DatabaseHelper.cardModuleLimitTable, null, row);
    }

    @Test
    public void stripFollowsPagerAndReminderOpensPopupThenHome() throws Exception {
        // No portal answers (refused at once), so the home shows the stored rows only.
        AppLauncher.resetSingletons();
        System.setProperty("portal.url", "http://127.0.0.1:1/portalServer/services/PortalService");
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DatabaseHelper.getInstance(app);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime());
        db.delete(DatabaseHelper.cardSequenceTable, null, null);
        ContentValues card = new ContentValues();
        card.put("cardid", 17);
        card.put("cardname", "限时秒杀");
        card.put("seq", 1);
        card.put("isvisible", 1);
        db.insert(DatabaseHelper.cardSequenceTable, null, card);
        // a card the user hid comes before it
        card.put("cardid", 0);
        card.put("seq", 0);
        card.put("isvisible", 0);
        db.insert(DatabaseHelper.cardSequenceTable, null, card);
        product(db, 1, day, "1000", "1200");
        product(db, 2, day, "1200", "1400");

        Activity home = AppLauncher.launch(null);
        AppLauncher.settle(home, 300, () -> home.findViewById(R.id.llt_navigation) != null
                && ((ViewGroup) home.findViewById(R.id.llt_navigation)).getChildCount() > 0);
        NavigationHorizontalScrollView strip = home.findViewById(R.id.horizontal_scrollview);
        ViewPager pager = home.findViewById(R.id.pager_test);
        ViewGroup items = home.findViewById(R.id.llt_navigation);
        // two blank slots on each side of the two sessions; the first session is highlighted
        assertEquals(6, items.getChildCount());
        assertEquals("10:00\n即将开始", label(items, 2));
        // the countdown counts toward the session's start, days shown
        assertTrue(home.findViewById(R.id.limit_tv_day).isShown());

        // the pager shows the second session: the strip moves one slot and highlights it
        pager.setCurrentItem(1);
        AppLauncher.settle(home, 0, () -> label(items, 3).contains("\n"));
        assertEquals(strip.containerWidth / 5, strip.getScrollX());
        assertEquals("12:00\n未开始", label(items, 3));
        assertEquals("10:00", label(items, 2));

        // remind me of the 12:00 session, then arm: the alarm fires five minutes before it
        home.findViewById(R.id.img_remind).performClick();
        items.getChildAt(3).findViewById(R.id.img_navigation).performClick();
        home.findViewById(R.id.tv_finish).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar start = (Calendar) tomorrow.clone();
        start.set(Calendar.HOUR_OF_DAY, 12);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis() - 5 * 60 * 1000, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // the alarm's broadcast goes to the manifest's receiver, which opens the popup
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertFalse(app.getPackageManager().queryBroadcastReceivers(fired, 0).isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the launch started
        }
        new AlarmReceiver().onReceive(app, fired);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(3, popup.getIntExtra("alarm_id", 0));

        // enter goes back to the home, telling it which session to show
        TestActivity reminder = Robolectric.buildActivity(TestActivity.class, popup).setup().get();
        reminder.findViewById(R.id.enter).performClick();
        Intent back = shadowOf(reminder).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("alarm_id", 0));
        // the running home (singleTask) gets it as a new intent and scrolls down to the strip
        home.findViewById(R.id.scrollview).scrollTo(0, 0);
        ((NavigationActivity) home).onNewIntent(back);
        AppLauncher.settle(home, 0, () -> home.findViewById(R.id.scrollview).getScrollY() > 0);
        assertTrue(home.findViewById(R.id.scrollview).getScrollY() > 0);

        // the popup cleared the fired reminder: after remind and finish that session shows no clock
        home.findViewById(R.id.img_remind).performClick();
        home.findViewById(R.id.tv_finish).performClick();
        assertEquals(View.GONE, items.getChildAt(3).findViewById(R.id.img_navigation).getVisibility());

        // the refresh icon rebuilds the card in its own place; the old countdown ends
        long countdowns = countdowns();
        home.findViewById(R.id.img_limit_refresh).performClick();
        AppLauncher.settle(home, 1500, () -> true);
        assertTrue(home.findViewById(R.id.horizontal_scrollview).isShown());
        assertTrue(home.findViewById(R.id.setting).isShown());
        assertEquals(countdowns, countdowns());
        // a page stored by a reload of earlier, longer data falls back to the first session
        PreferenceHelper.putInt(home, "property_name", "refresh_limit", 9);
        home.findViewById(R.id.img_limit_refresh).performClick();
        AppLauncher.settle(home, 300, () -> true);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.horizontal_scrollview).isShown());

        // leaving the app stops the countdown; back in it, the countdown ticks again
        Instrumentation lifecycle = new Instrumentation();
        lifecycle.callActivityOnStop(home);
        lifecycle.callActivityOnStart(home);
        AppLauncher.settle(home, 1500, () -> true);
        TextView seconds = home.findViewById(R.id.limit_tv_seconds);
        String shown = seconds.getText().toString();
        AppLauncher.settle(home, 2200, () -> true);
        assertFalse(shown.equals(seconds.getText().toString()));
    }

    private static long countdowns() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("$CountdownThread")).count();
    }

    @Test
    public void serviceRestartedWithoutIntentStillNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10));
    }

    @Test
    public void lockedScreenPopupSnoozesToOneMinuteBeforeTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(true);
        long start = System.currentTimeMillis() + 60 * 60 * 1000;
        Intent fired = new Intent(app, AlarmReceiver.class).putExtra("alarm", "Alarm_Clock")
                .putExtra("alarm_id", 2).putExtra("alarm_start_time", start);
        new AlarmReceiver().onReceive(app, fired);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity02.class.getName(), popup.getComponent().getClassName());

        TestActivity02 reminder = Robolectric.buildActivity(TestActivity02.class, popup).setup().get();
        reminder.findViewById(R.id.cancel).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(start - 60 * 1000, alarm.getTriggerAtMs());
        assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarm_id", 0));
    }
}
