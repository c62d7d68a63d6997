package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Bundle;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * Autopilot topics: values that remote config sets per topic and key. Each read asks the
 * autopilot provider, which answers the topic values shipped with the app; a value it does not hold
 * gives the caller's default.
 */
public final class AutopilotTopicConfig {

    /**
     * The application context once the autopilot config is set up in this process.
     */
    public static Context context;

    public static final String configName = "autopilot";

    private static Bundle read(String topicId, String key) {
        if (context == null) {
            return null;
        }
        Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        extras.putString("key", key);
        return AutopilotCaller.call(context, AutopilotProvider.as(context), "CALL_GET_TOPIC_VALUE", extras);
    }

    public static boolean getBoolean(String topicId, String key, boolean defaultValue) {
        Bundle value = read(topicId, key);
        return value != null && value.containsKey("value") ? value.getBoolean("value", defaultValue) : defaultValue;
    }

    public static String getString(String topicId, String key, String defaultValue) {
        Bundle value = read(topicId, key);
        return value != null && value.containsKey("value") ? value.getString("value", defaultValue) : defaultValue;
    }

    /**
     * A topic value with no default of the caller: 0 when the topic holds none.
     */
    public static double getValue(String topicId, String key) {
        Bundle value = read(topicId, key);
        return value != null ? value.getDouble("value", 0) : 0;
    }
}
