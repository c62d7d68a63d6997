package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * Sets up the autopilot config of this process: init() loads the config tree, init(Context)
 * marks the user's config as initialised and the app state as ready.
 */
public final class AutopilotInitializer {

    public static void init() {
        AppConfigList.getInstance();
    }

    public static void init(Context context) {
        AppStateChecker.markUserInitialized(context, AutopilotTopicConfig.configName);
        AppState.getInstance().context = context;
    }
}
