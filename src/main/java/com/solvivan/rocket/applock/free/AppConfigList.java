package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration tree: nested maps and lists reached by a path of keys, such as
 * {"Application", "Modules", "Junk", "ExpireTime"}. The app ships no config file (the framework's
 * config-r.ya) and the remote config service is a stand-in, so the tree is empty: every lookup
 * finds nothing and callers fall back to their defaults.
 */
public final class AppConfigList {

    private static final AppConfigList INSTANCE = new AppConfigList();

    private final Map<String, Object> root = new HashMap<>();

    public static AppConfigList getInstance() {
        return INSTANCE;
    }

    /**
     * The value at the end of the path, or null when a key is missing or a step is not a map.
     */
    public Object getValue(String... path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map) node).get(key);
        }
        return node;
    }

    public String getString(String... path) {
        Object value = getValue(path);
        return value != null ? value.toString() : null;
    }

    public String resolve(String... path) {
        return getString(path);
    }

    public <K, V> Map<K, V> get(String... path) {
        Object value = getValue(path);
        return value instanceof Map ? (Map<K, V>) value : null;
    }

    public <K, V> Map<K, V> getMap(String... path) {
        return get(path);
    }

    public Map<String, Integer> getValues(String... path) {
        return get(path);
    }

    public Map<String, Integer> getConfigMap(String... path) {
        return get(path);
    }

    public Map<String, Integer> getCounts(String... path) {
        return get(path);
    }

    /**
     * An empty list when the path holds no list.
     */
    public <T> List<T> getList(String... path) {
        Object value = getValue(path);
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }
}
