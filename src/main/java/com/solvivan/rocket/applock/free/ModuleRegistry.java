package com.solvivan.rocket.applock.free;

import java.util.HashMap;

/**
 * Holds the module id tables as nested classes ModuleNameTable and ModuleFlagTable.
 */
public final class ModuleRegistry {
    /**
     * Maps module id to a name. Ids 3, 4 and 7 have no entry, so get returns null for them.
     */
    public static final class ModuleNameTable extends HashMap<Integer, String> {
        public ModuleNameTable() {
            put(0, "Optimizer");
            put(1, "PP");
            put(5, "AppBox");
            put(6, "Space");
            put(9, "PPP");
            put(8, "RP");
            put(2, "Clear");
            put(10, "ClearPro");
            put(11, "RocketBox");
        }
    }

    /**
     * Maps the same ids as ModuleNameTable to 0 or 1. Keep the two key sets in step.
     */
    public static final class ModuleFlagTable extends HashMap<Integer, Integer> {
        public ModuleFlagTable() {
            put(0, 0);
            put(1, 0);
            put(9, 0);
            put(5, 0);
            put(6, 0);
            put(8, 1);
            put(2, 1);
            put(10, 1);
            put(11, 1);
        }
    }
}
