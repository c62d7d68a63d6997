package com.solvivan.rocket.applock.free;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread.
 */
final class DefaultExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
