package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;

import com.google.android.gms.internal.ads.zzaqx;

/**
 * The web client of an ad web view from API 11 on.
 */
@TargetApi(11)
final class AdWebViewClient extends zzaqx {
    AdWebViewClient(WebViewInterface webView, boolean flag) {
        super(webView, flag);
    }
}
