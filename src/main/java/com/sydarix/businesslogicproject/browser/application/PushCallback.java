/*
 * Unregister callback that MyApplication creates and gives to the PushAgent, holding a reference
 * to that application.
 */
package com.sydarix.businesslogicproject.browser.application;

import com.umeng.message.IUmengUnregisterCallback;

final class PushCallback implements IUmengUnregisterCallback {

    final MyApplication application;

    PushCallback(MyApplication application) {
        this.application = application;
    }
}
