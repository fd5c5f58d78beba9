/*
 * Runnable that NotificationHandler posts to the main thread for each custom message. run passes
 * that message to UTrack's trackMsgClick with false, using the application context reached through
 * the handler.
 */
package com.sydarix.businesslogicproject.browser.application;

import com.umeng.message.entity.UMessage;
import com.umeng.message.UTrack;

final class ShowMessageTask implements Runnable {

    private final UMessage message;

    final NotificationHandler handler;

    ShowMessageTask(NotificationHandler handler, UMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        UTrack.getInstance(this.handler.application.getApplicationContext()).trackMsgClick(this.message, false);
    }
}
