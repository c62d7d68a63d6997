package com.solvivan.rocket.applock.free;

import java.util.HashMap;

/**
 * Maps the same ids as ModuleRegistry$1 to 0 or 1. Keep the two key sets in step.
 */
public final class ModuleRegistry$2 extends HashMap<Integer, Integer> {
    public ModuleRegistry$2() {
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
