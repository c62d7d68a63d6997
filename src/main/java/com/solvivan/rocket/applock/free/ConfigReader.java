/*
 * getValue does the walk once, and each typed getter converts its result, so all of them treat a
 * missing step the same way. Numbers are truncated to int, strings are parsed, and a list is
 * returned as the same object that the map holds.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads values out of one entry of the config tree (a map), following a path of keys. A missing
 * map, key or value of another type gives the default.
 */
public final class ConfigReader {

    /**
     * An empty path returns the map itself. If a step meets something other than a map, the result
     * is null; for example, path a, b where a holds "x".
     */
    static Object getValue(Map<String, ?> map, String... path) {
        Object node = map;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map) node).get(key);
        }
        return node;
    }

    public static String getString(Map<String, ?> map, String defaultValue, String... path) {
        Object value = getValue(map, path);
        // Any non-null value becomes text, so the number 5 gives "5".
        return value != null ? value.toString() : defaultValue;
    }

    /**
     * Missing or null values give null.
     */
    public static String getString(Map<String, ?> map, String key) {
        return getString(map, null, key);
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... path) {
        return toInt(getValue(map, path), defaultValue);
    }

    static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Fractions are truncated, e.g. 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // "12" parses to 12; text such as "abc" or "12.5" throws and yields the default.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int read(Map<String, ?> map, int defaultValue, String... path) {
        return getInt(map, defaultValue, path);
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... path) {
        return toBoolean(getValue(map, path), defaultValue);
    }

    static boolean toBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Any string other than "true" (in any case) gives false, not the default.
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    /**
     * An empty list when the path holds no list.
     */
    public static <T> List<T> getList(Map<String, ?> map, String... path) {
        Object value = getValue(map, path);
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }
}
