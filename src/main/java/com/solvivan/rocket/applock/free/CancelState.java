package com.solvivan.rocket.applock.free;

/**
 * Cancel state of one fingerprint authentication. The flags are read and written while holding
 * this object's lock; cancellationSignal holds the platform CancellationSignal of the running
 * authentication.
 */
public final class CancelState {
    public boolean canceled;
    public boolean cancelInProgress;
    public Object cancellationSignal;
}
