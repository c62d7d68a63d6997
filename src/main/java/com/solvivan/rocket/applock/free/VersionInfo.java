package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

/**
 * An app version as the framework records it: "&lt;versionCode&gt;,&lt;versionName&gt;".
 */
public final class VersionInfo {
    public final int versionCode;
    public final String versionName;

    private VersionInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * Null for null or text that does not start with a version code.
     */
    public static VersionInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",", 2);
        try {
            return new VersionInfo(Integer.parseInt(parts[0].trim()), parts.length > 1 ? parts[1] : null);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
