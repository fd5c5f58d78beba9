package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's push agent (not served by any registry; the push service is
 * the maker's and is not rebuilt), under the names the app calls. It keeps the handlers the app
 * registers and hands each message given to {@link #deliver} to them: a message with a title or
 * text is a notification (posted by the message handler, a tap on it reaches the click handler),
 * any other is a custom message.
 */
public class PushAgent {
    static final String ACTION_CLICK = "com.umeng.message.stub.CLICK";
    static final String EXTRA_ID = "id";

    private static PushAgent instance;

    private final Context context;
    private final SparseArray<UMessage> posted = new SparseArray<UMessage>();
    private int nextId = 1;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                UMessage msg = take(intent.getIntExtra(EXTRA_ID, 0));
                if (msg != null) {
                    clickHandler.dealWithCustomAction(ctx, msg);
                }
            }
        }, new IntentFilter(ACTION_CLICK));
    }

    /** The agent of the application that {@code context} belongs to. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Turns push on; messages reach the app through {@link #deliver} either way. */
    public void enable() {
    }

    /** Called when the app starts; nothing to report here. */
    public void onAppStart() {
    }

    /** Debug logging of the SDK; nothing to log here. */
    public void setDebugMode(boolean debugMode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Registration callbacks; there is no registration here. */
    public void setRegisterCallback(IUmengRegisterCallback callback) {
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
    }

    /** Hands an arriving message to the registered message handler. */
    public void deliver(UMessage msg) {
        if (msg.title == null && msg.text == null) {
            messageHandler.dealWithCustomMessage(msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    synchronized int keep(UMessage msg) {
        int id = nextId++;
        posted.put(id, msg);
        return id;
    }

    private synchronized UMessage take(int id) {
        UMessage msg = posted.get(id);
        posted.remove(id);
        return msg;
    }
}
