package com.sydarix.businesslogicproject.browser.limit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydarix.common.PreferenceHelper;

/**
 * Records the last screen event under screen_status. Nothing registers it (screen on/off can only
 * be received by a receiver registered at run time) and nothing reads screen_status: AlarmReceiver
 * asks the KeyguardManager instead. It is left unregistered.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

private String action = null;

@Override
public void onReceive(Context context, Intent intent) {

action = intent.getAction();
// Stores the last screen event under screen_status: 1 on, 2 off, 3 unlocked. Other actions leave
// it unchanged.
if (Intent.ACTION_SCREEN_ON.equals(action)) {
    PreferenceHelper.putInt(context, "property_name", "screen_status", 1);
} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
    //屏幕灭屏广播
	PreferenceHelper.putInt(context, "property_name", "screen_status", 2);
} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
    //屏幕解锁广播
	PreferenceHelper.putInt(context, "property_name", "screen_status", 3);
} 
}
}
