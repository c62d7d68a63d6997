/*
 * Lazily created shared instance: the first getInstance call builds it, and later calls return the
 * same object.
 */
package com.solvivan.rocket.applock.free;

public final class CpuCoolerManager {
    private static CpuCoolerManager instance;

    public static CpuCoolerManager getInstance() {
        if (instance == null) {
            instance = new CpuCoolerManager();
        }
        return instance;
    }
}
