/*
 * Listens for the session-start broadcast and, on receiving it, loads the "Done" native ads and
 * preloads the "DonePage" interstitial placement. Intents with no action, or any other action, are
 * ignored.
 */
package com.bridazo.test.module.donepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.InterstitialAdManagerWrapper;
import com.solvivan.rocket.applock.free.SingletonHolder;

/**
 * Receiver for the session start broadcast.
 */

public class PromoteSessionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The guard is needed because switching on a null String throws NullPointerException.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START": {
                boolean isForeground = false;

                // FLAG_RECEIVER_FOREGROUND exists only from API 16, so the flag test is limited to
                // those versions and isForeground otherwise stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    isForeground = (intent.getFlags() & Intent.FLAG_RECEIVER_FOREGROUND) != 0;
                }
                SingletonHolder.InstanceHolder.getInstance();
                NativeAdManager.load("Done");

                InterstitialAdManagerWrapper.preloadAppPlacement("DonePage");

                break;
            }

        }
    }
}
