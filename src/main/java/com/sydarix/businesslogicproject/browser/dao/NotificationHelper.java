/*
 * Posts and removes download notifications built from the notification_download layout, filling in
 * a Notification object the caller supplies. While progress is below 100 the notification is
 * ongoing and tapping it starts an activity by an action string from resources; at 100 it
 * auto-cancels and tapping it opens the downloaded file through AppUtil. Both public methods are
 * synchronized on the class, so only one of them runs at a time.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RemoteViews;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.common.AppUtil;

import java.io.File;

public final class NotificationHelper {
    public static synchronized void showDownloadNotification(Context context, int iconResId, Notification notification,
                                                             String fileName, int notifyId, int progress) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        contentView.setTextViewText(R.id.txtName, fileName);
        // Determinate bar with a fixed maximum of 100, so progress is read as a percentage.
        contentView.setProgressBar(R.id.proBar, 100, progress, false);
        notification.icon = R.drawable.download_icon;
        notification.tickerText = "\u6d4f\u89c8\u5668\u6b63\u5728\u4e0b\u8f7d" + fileName;
        notification.when = System.currentTimeMillis();
        notification.contentView = contentView;
        Intent intent;
        // Only exactly 100 takes this branch; any other value, including one above 100, is treated
        // as still running.
        if (progress == 100) {
            File directory;
            // The file's path is rebuilt from its name alone: under the cache_dir string in
            // external storage when media is mounted, otherwise in the app's internal cache
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.cache_dir));
            } else {
                directory = context.getCacheDir();
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            // Assigning rather than OR-ing the flag drops FLAG_ONGOING_EVENT left by an earlier
            // call on the same object, so the finished notification can be dismissed.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            intent = AppUtil.getOpenFileIntent(file.getPath());
        } else {
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(context.getResources().getString(R.string.DOWNLOAD_ENTER_NAVIGATION));
        }
        // Every notification uses request code 0, so PendingIntents whose intents match in action,
        // data and the like share one token, and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager = getNotificationManager(context);
        // Posting again with the same notifyId replaces the shown notification, so repeated calls
        // update one entry in place.
        notificationManager.notify(notifyId, notification);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }
}
