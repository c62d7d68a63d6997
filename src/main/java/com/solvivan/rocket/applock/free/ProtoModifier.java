package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzii;

/**
 * Changes a proto in place.
 */
interface ProtoModifier {
    void modify(zzii target);
}
