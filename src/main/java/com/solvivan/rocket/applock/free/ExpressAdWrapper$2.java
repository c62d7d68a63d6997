package com.solvivan.rocket.applock.free;

public final class ExpressAdWrapper$2 implements Runnable {
    final ExpressAdWrapper owner;

    public ExpressAdWrapper$2(ExpressAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Assumes bubbleView is non-null, as checked before this runnable is created.
        owner.bubbleView.as();
    }
}
