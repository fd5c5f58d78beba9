/*
 * Checks that a push message handed to the PushAgent reaches the handlers the manifest application
 * registers. Exactly one notification is posted, with the app icon and the message title and text
 * in its custom view. Firing the notification's content intent then shows the message's custom
 * payload as a toast.
 */
package com.sydarix.businesslogicproject.browser.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.umeng.message.entity.UMessage;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J15: push messages reach the handlers MyApplication registers. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void messagePostsNotificationAndClickShowsCustomText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No Config override here, so Robolectric builds the manifest's application, and the
        // handlers exist only if that is MyApplication.
        assertTrue(app instanceof MyApplication);

        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "Flash sale";
        msg.text = "Starts at noon";
        msg.custom = "custom payload";
        PushAgent.getInstance(app).deliver(msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(R.drawable.app_icon, n.icon);
        // The RemoteViews are inflated into a throwaway FrameLayout parent so the title and text
        // views can be read back as ordinary TextViews.
        View content = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Flash sale", ((TextView) content.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Starts at noon", ((TextView) content.findViewById(R.id.notification_text)).getText().toString());

        n.contentIntent.send();
        // The click result is queued on the main looper, so it is idled before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("custom payload", ShadowToast.getTextOfLatestToast());
    }
}
