/*
 * Runnable posted with a delay that dismisses the owner's floating hint when it runs.
 */
package com.solvivan.rocket.applock.free;

final class HintDismissTask implements Runnable {

    final PermissionHintOverlay owner;

    HintDismissTask(PermissionHintOverlay owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.dismissHint();
    }
}
