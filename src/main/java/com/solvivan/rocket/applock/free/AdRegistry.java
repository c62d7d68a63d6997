package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug record of the live ads of each placement; destroyed ads leave it.
 */
final class AdRegistry {
    boolean enabled;
    final Map<String, List<AdBase>> adsByPlacement = new HashMap<>();

    static final class Holder {
        private static final AdRegistry INSTANCE = new AdRegistry();

        static AdRegistry getInstance() {
            return INSTANCE;
        }
    }
}
