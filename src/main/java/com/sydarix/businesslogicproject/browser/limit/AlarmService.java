package com.sydarix.businesslogicproject.browser.limit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.NavigationActivity;

/**
 * Reminder notification (custom view remind_notification_layout) that opens NavigationActivity.
 * Nothing in the app starts it: a fired reminder reaches the user through AlarmReceiver, which
 * opens TestActivity or TestActivity02 directly, and no caller names this service, so it is left
 * declared in the manifest but unstarted.
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) AlarmService.this
                .getSystemService(NOTIFICATION_SERVICE);
        Notification n = new Notification();
        // The ticker is null when the intent has no alarm extra, or when the system restarts the
        // sticky service with no intent.
        n.tickerText = intent == null ? null : intent.getStringExtra("alarm");
        n.icon = R.drawable.app_icon;

        // 设置发生时间
        n.when = System.currentTimeMillis();
        // 点击清除
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // DEFAULT_ALL adds the default sound, vibration and lights.
        n.defaults = n.defaults | Notification.DEFAULT_ALL;
        // 显示指示灯
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        Intent navigationIntent = new Intent(AlarmService.this, NavigationActivity.class);
        // With request code 0 and flags 0, an existing matching PendingIntent for
        // NavigationActivity is reused.
        n.contentIntent = PendingIntent.getActivity(AlarmService.this, 0, navigationIntent, 0);
        // 自定义通知布局
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.remind_notification_layout);
        n.contentView = remoteViews;

        // The fixed id 10 makes each start replace the previous notification instead of adding
        // another.
        nm.notify(10, n);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wake lock is released only when the service is destroyed, not after each start.
        WakeLockHelper.releaseWakeLock();
    }
}
