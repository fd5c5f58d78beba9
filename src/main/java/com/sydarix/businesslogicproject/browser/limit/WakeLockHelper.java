/*
 * Releases the single static wake lock if one is stored, then clears the reference so later calls
 * only log.
 */
package com.sydarix.businesslogicproject.browser.limit;

import android.os.PowerManager;
import android.util.Log;

final class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock;


    static void releaseWakeLock() {
        Log.v("AlarmClock", "Releasing cpu wake lock");

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
