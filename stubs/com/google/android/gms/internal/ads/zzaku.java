// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): turns on the web view storage that ads use.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebSettings;

import com.solvivan.rocket.applock.free.ApiLevel11Util;

import java.util.concurrent.Callable;

public final class zzaku implements Callable<Boolean> {
    private final WebSettings webSettings;

    public zzaku(ApiLevel11Util util, Context context, WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    @Override
    public final Boolean call() {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        return true;
    }
}
