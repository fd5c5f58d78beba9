/*
 * Handles incoming push messages for the application. A custom message is posted to the main
 * thread as a ShowMessageTask, which reports it through UTrack, instead of being handled at once.
 * A notification message goes to the library's own handling. getNotification builds the shown
 * notification from the notification_view layout, filled from the message title and text with the
 * app icon.
 */
package com.sydarix.businesslogicproject.browser.application;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sydarix.businesslogicproject.browser.R;
import com.umeng.message.entity.UMessage;
import com.umeng.message.UmengMessageHandler;

final class NotificationHandler extends UmengMessageHandler {
    /**
     * Used for its main looper and resources, and read by ShowMessageTask to get the application
     * context.
     */
    final MyApplication application;

    NotificationHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void dealWithCustomMessage(UMessage msg) {
        // A new Handler on the main looper is made for each message, so this returns at once and
        // the tracking runs later on the main thread.
        new Handler(application.getMainLooper()).post(
                new ShowMessageTask(this, msg)
        );
    }

    @Override
    public final void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
    }

    @Override
    public final Notification getNotification(Context context, UMessage msg) {
        // Both switch paths assign it, so the null start value is only a placeholder.
        Notification myNotification = null;
        Resources res = application.getResources();

        // Case 1 and the default branch build the same view: msg.title goes into the title, msg.text into
        // the text, and the app icon is the large image. A change to one branch has to be copied
        // to the other.
        switch (msg.builder_id) {
            case 1:
                // The icon bitmap is decoded from resources on every call, not cached.
                Bitmap bitmap = BitmapFactory.decodeResource(res,  R.drawable.app_icon);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon, bitmap);

                builder.setContent(myNotificationView);
                // Auto-cancel removes the notification once the user taps it.
                builder.setAutoCancel(true);

                myNotification = builder.build();
                // After build, the same RemoteViews is set again as contentView and the app icon
                // is written straight into the small icon field.
                myNotification.contentView = myNotificationView;
                myNotification.icon = R.drawable.app_icon;
                break;
            default:
                Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.drawable.app_icon);
                NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView1 = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);

                myNotificationView1.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView1.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView1.setImageViewBitmap(R.id.notification_large_icon, bitmap1);
                builder1.setContent(myNotificationView1);
                builder1.setAutoCancel(true);

                myNotification = builder1.build();
                myNotification.contentView = myNotificationView1;
                myNotification.icon = R.drawable.app_icon;
                break;
        }

        return myNotification;
    }
}
