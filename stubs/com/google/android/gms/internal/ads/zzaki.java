// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): runs ads work off the main thread.
package com.google.android.gms.internal.ads;

public final class zzaki {
    private zzaki() {
    }

    public static void zzb(Runnable runnable) {
        new Thread(runnable, "AdWorker").start();
    }
}
