/*
 * Sets up push messaging when the process starts: onCreate takes the PushAgent for this
 * application, turns on its debug mode and hands it four objects, each built with this
 * application. They are a message handler, a notification click handler, and register and
 * unregister callbacks.
 */
package com.sydarix.businesslogicproject.browser.application;

import android.app.Application;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getName();
    private PushAgent pushAgent;

    /**
     * Public statics so other code can reach the two callbacks; each onCreate replaces them with
     * fresh instances.
     */
    public static IUmengRegisterCallback pushHandler;
    public static IUmengUnregisterCallback aliasHandler;

    @Override
    public void onCreate() {

        pushAgent = PushAgent.getInstance(this);

        pushAgent.setDebugMode(true);
        NotificationHandler notificationHandler = new NotificationHandler(this);
        pushAgent.setMessageHandler(notificationHandler);

        ToastMessageHandler toastMessageHandler = new ToastMessageHandler(this);
        pushAgent.setNotificationClickHandler(toastMessageHandler);

        pushHandler = new RegisterCallback(this);
        pushAgent.setRegisterCallback(pushHandler);

        aliasHandler = new PushCallback(this);
        pushAgent.setUnregisterCallback(aliasHandler);
    }
}
