/*
 * Holds fetched ads in one lazily created instance. getInstance locks the class, add locks the
 * instance, and ads stay in the order they were added.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.ihandysoft.ad.adcaffe.Model.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads fetched ahead of showing them, in fetch order.
 */
public final class AdCache {
    private static AdCache instance;
    private final List<Ad> ads = new ArrayList<>();

    AdCache() {
    }

    public static synchronized AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public final synchronized void add(Ad ad) {
        ads.add(ad);
    }
}
