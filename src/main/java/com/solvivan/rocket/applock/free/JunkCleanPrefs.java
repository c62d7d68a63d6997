/*
 * Reads and writes integers in the "optimizer_junk_clean" preference store, where a missing key
 * reads as 0.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class JunkCleanPrefs {
    public static int getInt(final String s) {
        return PrefsStore.getPrefs(HSApplication.getContext(), "optimizer_junk_clean").getInt(s, 0);
    }

    public static void putInt(final String s, final int n) {
        PrefsStore.getPrefs(HSApplication.getContext(), "optimizer_junk_clean").putInt(s, n);
    }
}
