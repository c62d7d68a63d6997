// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the base of the web view ad renderers.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvivan.rocket.applock.free.AdRenderer;
import com.solvivan.rocket.applock.free.AdWebView;
import com.solvivan.rocket.applock.free.RendererListener;

public abstract class zzabf extends zzajx implements AdRenderer {
    protected final AdWebView zzbnd;
    protected final zzaej zzbzf;
    private final RendererListener listener;

    protected zzabf(Context context, zzaji adConfig, AdWebView webView, RendererListener listener) {
        this.zzbnd = webView;
        this.zzbzf = adConfig.zzcos;
        this.listener = listener;
    }

    protected abstract void zzns();

    /**
     * Renders on the main thread, then hands the web view and the response's error code to the
     * listener.
     */
    @Override
    public final void zzdn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                zzns();
                listener.zzb(new zzajh(zzbnd, null, zzbzf.errorCode));
            }
        });
    }

    @Override
    public void onStop() {
    }
}
