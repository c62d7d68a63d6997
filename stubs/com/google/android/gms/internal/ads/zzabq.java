// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the renderer of ads in an existing web view; answers no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.solvivan.rocket.applock.free.AdWebView;
import com.solvivan.rocket.applock.free.RendererListener;

public final class zzabq extends zzabo {
    public zzabq(Context context, zzaji adConfig, AdWebView webView, RendererListener listener) {
        super(adConfig, listener);
    }
}
