package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

/**
 * Records, once per install, when the app was first launched and with which version.
 */
public final class FirstLaunchRecorder {

    public static final class Recorder {
        public static void record() {
            PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), "optimizer_app_info");
            if (!prefs.contains("PREF_KEY_FIRST_LAUNCH_TIME")) {
                prefs.putLong("PREF_KEY_FIRST_LAUNCH_TIME", System.currentTimeMillis());
                prefs.putInt("PREF_KEY_FIRST_LAUNCH_VERSION_CODE", AppVersionUtils.getVersionCode());
            }
        }
    }
}
