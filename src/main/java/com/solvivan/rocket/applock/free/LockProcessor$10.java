package com.solvivan.rocket.applock.free;

public final class LockProcessor$10 implements Runnable {
    final LockProcessor processor;

    public LockProcessor$10(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // Does nothing when no lock activity is attached; otherwise clears its views.
        if (this.processor.lockActivity != null) {
            this.processor.lockActivity.clearViews();
        }
    }
}
