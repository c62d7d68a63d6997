// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a background task of the ads SDK.
package com.google.android.gms.internal.ads;

public abstract class zzajx {
    private final zzaoj<Void> result = new zzaoj<>();
    private volatile Thread worker;

    public abstract void zzdn();

    public abstract void onStop();

    /**
     * Runs zzdn on a new thread; the returned future completes when it returns.
     */
    public final zzaoj<Void> zznt() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    zzdn();
                    result.set(null);
                } catch (RuntimeException e) {
                    result.setException(e);
                }
            }
        }, "AdTask");
        worker = thread;
        thread.start();
        return result;
    }

    public final void cancel() {
        onStop();
        Thread thread = worker;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
