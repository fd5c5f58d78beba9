/*
 * Register callback that MyApplication creates and gives to the PushAgent, holding a reference to
 * that application.
 */
package com.sydarix.businesslogicproject.browser.application;

import com.umeng.message.IUmengRegisterCallback;

final class RegisterCallback implements IUmengRegisterCallback {

    final MyApplication application;

    RegisterCallback(MyApplication application) {
        this.application = application;
    }

}
