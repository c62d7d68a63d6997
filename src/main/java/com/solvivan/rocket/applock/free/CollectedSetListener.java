/*
 * Callback that is handed a HashSet of zzajj objects through onCollected.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzajj;

import java.util.HashSet;

public interface CollectedSetListener {
    void onCollected(HashSet<zzajj> hashSet);
}
