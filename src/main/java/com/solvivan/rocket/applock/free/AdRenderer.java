package com.solvivan.rocket.applock.free;

import java.util.concurrent.Future;

/**
 * Turns an ad response into a shown ad.
 */
public interface AdRenderer {
    /**
     * Starts rendering; the future completes when it is done.
     */
    Future<Void> zznt();
}
