/*
 * Predicate contract deciding whether a given zzang ad request matches.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzang;

public interface AdRequestFilter {
    boolean matches(zzang adRequest);
}
