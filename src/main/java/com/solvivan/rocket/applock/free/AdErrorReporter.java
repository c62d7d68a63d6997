package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.util.Log;

import com.tormerio.app.framework.HSApplication;

/**
 * Writes the exceptions that the ads code catches to the log, with where they happened.
 */
public final class AdErrorReporter {
    public final Context getApplicationContext() {
        return HSApplication.xv();
    }

    public final void zza(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
