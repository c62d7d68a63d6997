package com.solvivan.rocket.applock.free;

public final class LockProcessor$2 implements Runnable {
    final LockProcessor processor;

    public LockProcessor$2(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // Shows the lock page through the overlay manager, if one is set.
        if (this.processor.lockView != null) {
            this.processor.lockView.showLockPage();
        }
    }
}
