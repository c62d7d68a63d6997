/*
 * Handler that reports failures during message handling. An Exception from handleMessage is
 * reported under the AdMobHandler.handleMessage label and swallowed. Any other Throwable leaving
 * dispatch, such as an Error or an exception from a posted Runnable, goes to zzakk.zza with the
 * error reporter's application context and is then rethrown, so the looper still sees it.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzakk;

@KeepAlive
public final class ExceptionReportingHandler extends Handler {
    public ExceptionReportingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Throwable th) {
            AdsServiceLocator.getEnvironment();
            zzakk.zza(AdsServiceLocator.getErrorReporter().getApplicationContext(), th);
            throw th;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            AdsServiceLocator.getErrorReporter().zza(e, "AdMobHandler.handleMessage");
        }
    }
}
