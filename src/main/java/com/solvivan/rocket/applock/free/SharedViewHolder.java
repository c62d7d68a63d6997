/*
 * A lazily created process-wide holder for a shared RelativeLayout and an enabled flag.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

public class SharedViewHolder {
    @SuppressLint({"StaticFieldLeak"})
    static RelativeLayout sharedLayout;
    @SuppressLint({"StaticFieldLeak"})
    private static volatile SharedViewHolder instance = null;
    boolean enabled;

    /**
     * Uses double-checked locking, so only the first callers take the lock. The volatile field
     * ensures other threads see a fully built instance, and the second null check keeps two racing
     * threads from creating two instances.
     */
    public static SharedViewHolder getInstance() {
        if (instance == null) {
            synchronized (SharedViewHolder.class) {
                if (instance == null) {
                    instance = new SharedViewHolder();
                }
            }
        }
        return instance;
    }
}
