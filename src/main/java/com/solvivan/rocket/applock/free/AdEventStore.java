package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * Where the ad request events of an app are kept.
 */
public final class AdEventStore {
    final Context context;

    public AdEventStore(Context context) {
        this.context = context;
    }
}
