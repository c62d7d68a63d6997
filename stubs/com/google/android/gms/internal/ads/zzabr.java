// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the renderer of mediated ads; answers no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.solvivan.rocket.applock.free.AdRequestInfo;
import com.solvivan.rocket.applock.free.AdWebView;
import com.solvivan.rocket.applock.free.RendererListener;

public final class zzabr extends zzabo {
    public zzabr(Context context, zzaji adConfig, AdRequestInfo adRequestInfo, RendererListener listener,
            zznx adWebViewBridge, AdWebView webView) {
        super(adConfig, listener);
    }
}
