/*
 * Runs on the owner's handler and dismisses the floating hint after usage-stats access becomes
 * allowed.
 */
package com.solvivan.rocket.applock.free;

final class OpChangedTask implements Runnable {

    final OpChangedListener listener;

    OpChangedTask(OpChangedListener o) {
        super();
        this.listener = o;
    }

    public final void run() {
        listener.owner.dismissHint();
    }
}
