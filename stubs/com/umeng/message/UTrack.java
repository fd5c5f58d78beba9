package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's message tracker (not served by any registry). The real one
 * reports to the maker's servers; this one only logs what it is told.
 */
public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Records that a message was handled (clicked when true, dismissed when false). */
    public void trackMsgClick(UMessage msg, boolean clicked) {
        Log.i("UTrack", (clicked ? "clicked: " : "dismissed: ") + msg.title);
    }
}
