package com.solvivan.rocket.applock.free;

import java.util.HashMap;

/**
 * Maps module id to a name. Ids 3, 4 and 7 have no entry, so get returns null for them.
 */
public final class ModuleRegistry$1 extends HashMap<Integer, String> {
    public ModuleRegistry$1() {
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
