package com.sydarix.businesslogicproject.browser.application;

import com.umeng.message.d;

/**
 * Created in MyApplication.onCreate, stored in aliasHandler and registered there.
 */
final class PushCallback implements d {

    final MyApplication application;

    PushCallback(MyApplication application) {
        this.application = application;
    }
}
