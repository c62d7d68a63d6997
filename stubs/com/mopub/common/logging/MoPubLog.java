// Stand-in for the MoPub SDK (not served in a matching version): logs to logcat.
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    private MoPubLog() {
    }

    public static void w(String message, Throwable throwable) {
        Log.w("MoPub", message, throwable);
    }
}
