/*
 * Declares the bridge's filtering, pending-ad check, pause and resume hooks, view attachment,
 * content id and event sending. No behaviour is defined here.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

import com.google.android.gms.internal.ads.zzaiq;

import java.util.Map;

/**
 * Operations a bridge returned by WebViewBridgeFactory must provide.
 */
public interface AdResponseBridge {
    String[] filterStrings(String[] strings);

    zzaiq getAdResponse();

    boolean hasPendingAd();

    void onPause();

    void onResume();

    void attachView(View view);

    void setContentId(String contentId);

    void sendEvent(String str, Map<String, String> map, int i);
}
