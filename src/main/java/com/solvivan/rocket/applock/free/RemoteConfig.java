/*
 * Reads typed values from the config tree by path, or from the autopilot topics by topic id and
 * key, and falls back to the caller's default whenever a value is missing or has the wrong shape.
 * The path forms all go through AppConfigList.getInstance(), and the topic forms hand off to
 * AutopilotTopicConfig unchanged.
 */
package com.solvivan.rocket.applock.free;

/**
 * Typed reads of the config tree ({@link AppConfigList}) by path, each with the caller's default
 * for a missing value; the topic forms read the autopilot topics ({@link AutopilotTopicConfig}).
 */
public final class RemoteConfig {

    /**
     * The name under which the autopilot config is initialised.
     */
    public static final String config = AutopilotTopicConfig.configName;

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return ConfigReader.toBoolean(AppConfigList.getInstance().getValue(path), defaultValue);
    }

    public static boolean getBoolean(String... path) {
        // With no default given, a missing or unreadable value reads as false.
        return getBoolean(false, path);
    }

    public static boolean getBoolean(String topicId, String key, boolean defaultValue) {
        return AutopilotTopicConfig.getBoolean(topicId, key, defaultValue);
    }

    public static int getInt(int defaultValue, String... path) {
        return ConfigReader.toInt(AppConfigList.getInstance().getValue(path), defaultValue);
    }

    public static int getInt(String... path) {
        // With no default given, a missing or unreadable value reads as 0.
        return getInt(0, path);
    }

    /**
     * Same as getInt(defaultValue, path), for callers that already hold the path as an array.
     */
    public static int getIntWithDefault(int defaultValue, String[] path) {
        return getInt(defaultValue, path);
    }

    public static float getFloat(float defaultValue, String... path) {
        // A missing path gives a value that is neither a Number nor a String, so it falls through
        // to the default.
        Object value = AppConfigList.getInstance().getValue(path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        // Numeric strings are accepted too: "2.5" gives 2.5f, while "abc" throws inside parseFloat
        // and returns the default.
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(String defaultValue, String... path) {
        String value = AppConfigList.getInstance().getString(path);
        // Only null is replaced, so an empty string stored in the config is returned as it is.
        return value != null ? value : defaultValue;
    }

    public static String getString(String topicId, String key, String defaultValue) {
        return AutopilotTopicConfig.getString(topicId, key, defaultValue);
    }

    public static String getConfigValue(String defaultValue, String[] path) {
        return getString(defaultValue, path);
    }
}
