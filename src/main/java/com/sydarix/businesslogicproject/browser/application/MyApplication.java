package com.sydarix.businesslogicproject.browser.application;

import android.app.Application;

import com.umeng.message.c;
import com.umeng.message.d;
import com.umeng.message.i;

/**
 * Wires every push handler onto one agent when the process starts; each handler keeps a reference
 * to this application.
 */
public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getName();
    private i pushAgent;

    /**
     * Static so other classes can reach the registered handlers; both are null until onCreate has
     * run.
     */
    public static c pushHandler;
    public static d aliasHandler;

    @Override
    public void onCreate() {

        pushAgent = i.a(this);

        pushAgent.a(true);
        NotificationHandler notificationHandler = new NotificationHandler(this);
        pushAgent.a(notificationHandler);

        ToastMessageHandler toastMessageHandler = new ToastMessageHandler(this);
        pushAgent.b(toastMessageHandler);

        pushHandler = new RegisterCallback(this);
        pushAgent.a(pushHandler);

        aliasHandler = new PushCallback(this);
        pushAgent.a(aliasHandler);
    }
}
