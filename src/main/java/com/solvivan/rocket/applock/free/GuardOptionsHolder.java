package com.solvivan.rocket.applock.free;

import android.app.AlarmManager;

/**
 * The ways the permanent service is kept alive, chosen when the :work process starts.
 */
public final class GuardOptionsHolder {

    public static final class GuardOptions {
        public boolean jobScheduleGuard;
        public boolean keepAliveGuard;
        public boolean foregroundActivityGuard;
        public boolean assistantProcessGuard;
        public boolean oreoOptimizationGuard;
        /**
         * How often a guard restarts the service; 15 minutes unless set.
         */
        public long intervalMillis = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

        public static final class Builder {
            public final GuardOptions options = new GuardOptions();
        }
    }
}
