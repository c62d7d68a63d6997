/*
 * Every call builds a new DonePageInterstitialAd for the activity, passing entrance, content and
 * origin through for analytics.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.app.AppCompatActivity;

public final class DonePageAdFactory {
    public static DonePageAdController create(AppCompatActivity activity, String entrance, String content, String origin) {
        SingletonHolder.InstanceHolder.getInstance();
        return new DonePageInterstitialAd(activity, entrance, content, origin);
    }
}
