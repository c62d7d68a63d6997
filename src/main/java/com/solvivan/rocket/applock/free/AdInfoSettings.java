package com.solvivan.rocket.applock.free;

/**
 * Whether ads carry an encoded info string (ecpm and sequence data) in their reports. Nothing in
 * this build turns it on.
 */
final class AdInfoSettings {
    private boolean infoEnabled;

    final boolean isInfoEnabled() {
        return infoEnabled;
    }

    static final class Holder {
        private static final AdInfoSettings INSTANCE = new AdInfoSettings();

        static AdInfoSettings getInstance() {
            return INSTANCE;
        }
    }
}
