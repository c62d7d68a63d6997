package com.solvivan.rocket.applock.free;

public final class LockProcessor$8 implements Runnable {
    final LockProcessor processor;

    public LockProcessor$8(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // Shows a newly loaded ad on the lock activity; does nothing when none is attached.
        if (this.processor.lockActivity != null) {
            this.processor.lockActivity.refreshNormalAd();
        }
    }
}
