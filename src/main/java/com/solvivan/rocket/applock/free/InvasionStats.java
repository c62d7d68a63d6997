/*
 * Reads invasion data from the "optimizer_invasion" store. The package-name set under
 * PREF_KEY_INVASION_PACKAGE_NAME defaults to an empty set when missing, and the count under
 * PREF_KEY_INVASION_COUNT defaults to 0.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

import java.util.HashSet;
import java.util.Set;

public final class InvasionStats {
    public static Set<String> getInvasionPackages() {
        PrefsStore prefs = PrefsStore.open(HSApplication.xv(), "optimizer_invasion");
        HashSet<String> set = new HashSet<>();
        return prefs.getStringSet("PREF_KEY_INVASION_PACKAGE_NAME", set);
    }

    public static int getInvasionCount() {
        return PrefsStore.open(HSApplication.xv(), "optimizer_invasion").getInt("PREF_KEY_INVASION_COUNT", 0);
    }
}
