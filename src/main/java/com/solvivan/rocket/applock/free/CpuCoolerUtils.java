/*
 * Helpers for the CPU cooler: Celsius-to-Fahrenheit conversion, its preferences store, a random
 * cooldown level saved to the content provider, and the session check on the last clean result.
 */
package com.solvivan.rocket.applock.free;

import com.bridazo.test.OptimizerApplication;
import com.bridazo.test.module.cpucooler.CpuContentProvider;

public final class CpuCoolerUtils {
    private static final long[] blinkOffsets = {0, 320, 120, 320};
    private static final long[] blinkDelays = {1000, 1320, 1120, 1320};
    private static final long[] blinkPeriods = {2000, 2320, 2120, 2320};
    private static final float[] alphaSteps = {0.7f, 0.3f, 0.3f, 0.5f};
    private static final float[] radii = {200.0f, 200.0f, 200.0f, 200.0f};
    private static final float[] offsets = {0.0f, 0.0f, 0.0f, 0.0f};

    public static float celsiusToFahrenheit(float celsius) {
        // Example: 40 °C gives 1.8 × 40 + 32 = 104 °F.
        return (1.8f * celsius) + 32.0f;
    }

    public static PrefsStore getPrefs() {
        return PrefsStore.getPrefs(OptimizerApplication.xv(), "rocket_clean_cpu_cooler");
    }

    public static int randomTemperatureLevel() {
        // Math.random() × 100 truncates to 0–99, % 4 gives 0–3, and + 1 gives a level from 1 to 4;
        // for example, 0.57 → 57 → 1 → 2. The level is saved before it is returned.
        int nextInt = ((int) (Math.random() * 100.0d)) % 4 + 1;
        CpuContentProvider.setCooldownTemperature(nextInt);
        return nextInt;
    }

    public static boolean isCoolingNeeded() {
        CpuCoolerManager.getInstance();
        return CpuContentProvider.isCleanResultValidInSession();
    }
}
