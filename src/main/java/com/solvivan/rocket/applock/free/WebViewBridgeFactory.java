package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaej;
import com.google.android.gms.internal.ads.zzang;

/**
 * Builds one AdResponseBridge per call from a context and two arguments.
 */
public interface WebViewBridgeFactory {
    AdResponseBridge createBridge(Context context, zzang zzang, zzaej zzaej);
}
