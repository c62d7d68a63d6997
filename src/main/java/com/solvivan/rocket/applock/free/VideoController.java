/*
 * Holds a video controller delegate and stored lifecycle callbacks behind one private lock, so
 * setDelegate, getDelegate and hasDelegate see a consistent delegate from any thread.
 */
package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzmt;

import javax.annotation.concurrent.GuardedBy;
import com.google.android.gms.common.internal.Preconditions;

@AdsInternal
public final class VideoController {
    private final Object lock = new Object();
    @GuardedBy("mLock")
    private VideoControllerDelegate delegate;
    @GuardedBy("mLock")
    private VideoLifecycleCallbacks lifecycleCallbacks;

    public static final class VideoLifecycleCallbacks {
    }

    public final void setDelegate(VideoControllerDelegate delegate) {
        synchronized (this.lock) {
            this.delegate = delegate;
            // Re-register previously set callbacks with the new delegate
            if (this.lifecycleCallbacks != null) {
                // The inner synchronized block on the same lock is allowed because Java monitors
                // are reentrant; callbacks are wrapped in zzmt before registration.
                VideoLifecycleCallbacks callbacks = this.lifecycleCallbacks;
                Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
                synchronized (this.lock) {
                    this.lifecycleCallbacks = callbacks;
                    // Setting a null delegate stores only the null, and a RemoteException leaves
                    // the callbacks stored but not registered with the new delegate.
                    if (this.delegate != null) {
                        try {
                            this.delegate.zza(new zzmt(callbacks));
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
        }
    }

    public final VideoControllerDelegate getDelegate() {
        VideoControllerDelegate current;
        // Reading under the lock guarantees the caller sees the delegate most recently set by
        // another thread.
        synchronized (this.lock) {
            current = this.delegate;
        }
        return current;
    }

    public final boolean hasDelegate() {
        boolean present;
        synchronized (this.lock) {
            present = this.delegate != null;
        }
        return present;
    }
}
