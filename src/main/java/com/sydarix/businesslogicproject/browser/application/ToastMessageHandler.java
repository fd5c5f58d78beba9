package com.sydarix.businesslogicproject.browser.application;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.entity.UMessage;
import com.umeng.message.s;

 final class ToastMessageHandler extends s {

    final MyApplication application;

    ToastMessageHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void a(Context context, UMessage uMessage) {
        // Uses the context passed in by the caller, not the stored application, and shows
        // uMessage.l for Toast.LENGTH_LONG.
        Toast.makeText(context, uMessage.l, Toast.LENGTH_LONG).show();
    }
}
