// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the video lifecycle callbacks handed to a video controller.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.VideoController;

public final class zzmt {
    public final VideoController.VideoLifecycleCallbacks callbacks;

    public zzmt(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
