package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's notification click handler (not served by any registry),
 * under the name the app overrides. The push agent {@link PushAgent} calls it when a posted
 * notification is tapped.
 */
public class UmengNotificationClickHandler {

    /** A tapped notification's message. Nothing by default. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
