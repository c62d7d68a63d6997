package com.solvivan.rocket.applock.free;

public final class LockProcessor$9 implements Runnable {
    final LockProcessor processor;

    public LockProcessor$9(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // Refreshes the overlay lock view; does nothing when no overlay manager is set.
        if (this.processor.lockView != null) {
            this.processor.lockView.refreshLockView();
        }
    }
}
