/*
 * Runs when an alarm broadcast arrives: it turns the screen on with a wake lock, then opens
 * TestActivity if the keyguard is not restricting input, or TestActivity02 if it is. It copies the
 * alarm, alarm_id and alarm_start_time extras into that intent, starts it in a new task and
 * releases the lock.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	System.out.println("AlarmReceiverdevuser~~~~@@@222");
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // 点亮屏幕
        wakeLock.acquire();
        // 判断屏幕是否锁屏
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        	Intent popupIntent;
        	if (!km.inKeyguardRestrictedInputMode()) {
        		popupIntent = new Intent(context, TestActivity.class);
        		System.out.println("ScreenBroadcastReceiver--开屏");
            // 锁屏
        	} else {
        		System.out.println("ScreenBroadcastReceiver--锁屏");
        		popupIntent = new Intent(context, TestActivity02.class);
        	}
            

            // A BroadcastReceiver's Context is not an Activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popupIntent.putExtra("alarm", intent.getStringExtra("alarm"));
            // An absent id or start time arrives as 0.
            popupIntent.putExtra("alarm_id", intent.getIntExtra("alarm_id", 0));
            popupIntent.putExtra("alarm_start_time",
                    intent.getLongExtra("alarm_start_time", 0));
            context.startActivity(popupIntent);
            // The lock is released as soon as startActivity returns.
            wakeLock.release();
        
    }

}
