// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the web view client of an ad web view.
package com.google.android.gms.internal.ads;

import android.webkit.WebViewClient;

import com.solvivan.rocket.applock.free.WebViewInterface;

public class zzaqx extends WebViewClient {
    protected final WebViewInterface webView;
    protected final boolean flag;

    public zzaqx(WebViewInterface webView, boolean flag) {
        this.webView = webView;
        this.flag = flag;
    }
}
