// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): reads the web view user agent: the stored one, else the platform default.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.Callable;

public final class zzamp implements Callable<String> {
    private final Context remoteContext;
    private final Context context;

    public zzamp(zzamn cache, Context remoteContext, Context context) {
        this.remoteContext = remoteContext;
        this.context = context;
    }

    @Override
    public final String call() {
        Context source = remoteContext != null ? remoteContext : context;
        String stored = source.getSharedPreferences("admob_user_agent", 0).getString("user_agent", null);
        return stored != null ? stored : WebSettings.getDefaultUserAgent(context);
    }
}
