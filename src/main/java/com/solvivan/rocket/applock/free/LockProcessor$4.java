package com.solvivan.rocket.applock.free;

public final class LockProcessor$4 implements Runnable {
    final LockProcessor processor;

    public LockProcessor$4(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // Dismisses every overlay page; does nothing when no overlay manager is set.
        if (this.processor.lockView != null) {
            this.processor.lockView.dismissAll();
        }
    }
}
