package com.sydarix.businesslogicproject.browser.application;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.entity.UMessage;
import com.umeng.message.UmengNotificationClickHandler;

 final class ToastMessageHandler extends UmengNotificationClickHandler {

    final MyApplication application;

    ToastMessageHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void dealWithCustomAction(Context context, UMessage uMessage) {
        // Uses the context passed in by the caller, not the stored application, and shows
        // uMessage.custom for Toast.LENGTH_LONG.
        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
    }
}
