/*
 * Base for zzajx tasks whose onStop does nothing and, being final, can't be overridden; the zzake
 * token passed to the constructor is ignored.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzajx;
import com.google.android.gms.internal.ads.zzake;

public abstract class NonStoppableTask extends zzajx {
    private NonStoppableTask() {
    }

    protected NonStoppableTask(zzake token) {
        this();
    }

    @Override
    public final void onStop() {
    }
}
