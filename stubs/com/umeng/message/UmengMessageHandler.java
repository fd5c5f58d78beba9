package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's message handler (not served by any registry), under the
 * names the app overrides. The push agent {@link PushAgent} hands each arriving message here.
 */
public class UmengMessageHandler {

    /** A custom (non-notification) message. Nothing by default. */
    public void dealWithCustomMessage(UMessage msg) {
    }

    /** A notification message: builds it with {@link #getNotification} and posts it; a tap goes to the click handler. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            return;
        }
        int id = PushAgent.getInstance(context).keep(msg);
        Intent click = new Intent(PushAgent.ACTION_CLICK).setPackage(context.getPackageName()).putExtra(PushAgent.EXTRA_ID, id);
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** The notification for a message: a plain one with its title and text. */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }
}
