package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on which ad timers and ad state changes run, in posting order.
 */
final class AdHandlerManager {
    final Handler handler = new Handler(Looper.getMainLooper());

    private AdHandlerManager() {
    }

    static final class Holder {
        private static final AdHandlerManager INSTANCE = new AdHandlerManager();

        static AdHandlerManager getInstance() {
            return INSTANCE;
        }
    }
}
