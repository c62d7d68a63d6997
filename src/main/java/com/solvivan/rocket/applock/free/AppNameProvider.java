/*
 * Gives the screens three nested classes, each returning the one AppInfoProvider instance held by
 * AppInfoProvider.Holder.
 */
package com.solvivan.rocket.applock.free;

/**
 * The names under which the screens reach the one {@link com.solvivan.rocket.applock.free.AppInfoProvider}.
 */
public final class AppNameProvider {

    /**
     * Every getInstance here returns the same object, so callers that use different nested names
     * share one state.
     */
    public static final class AppInfoProvider {
        public static com.solvivan.rocket.applock.free.AppInfoProvider getInstance() {
            return com.solvivan.rocket.applock.free.AppInfoProvider.Holder.getInstance();
        }
    }

    public static final class Holder {
        public static com.solvivan.rocket.applock.free.AppInfoProvider getInstance() {
            return com.solvivan.rocket.applock.free.AppInfoProvider.Holder.getInstance();
        }
    }

    public static final class Companion {
        public static com.solvivan.rocket.applock.free.AppInfoProvider getInstance() {
            return com.solvivan.rocket.applock.free.AppInfoProvider.Holder.getInstance();
        }
    }
}
